<%-- Assigning agents and email accounts to each other, by the page of IEM_AGENT_ASSIGN_PAGE: the
     agents of an account (page=AGENT&accountId=, AgentToAccount) or the accounts of an agent
     (page=ACCOUNT&resourceId=, AccountToAgent), each with its access and cherry-pick flags. A
     post of event=update saves the ticked boxes (access_<id>, cherry_<id>) against those shown. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.ArrayList, oracle.apps.iem.solo.util.IEMUtil, oracle.apps.iem.sss.cabo.*" %>
<%!
  /** The ids of the rows (id at column idCol, flag at flagCol) whose box "name_id" turns the flag on (on) or off (!on). */
  static String[] changed(ArrayList rows, int idCol, int flagCol, String name, boolean on, HttpServletRequest req) {
    ArrayList ids = new ArrayList();
    for (int i = 0; i < rows.size(); i++) {
      ArrayList row = (ArrayList) rows.get(i);
      boolean was = "Y".equals(row.get(flagCol)), is = req.getParameter(name + "_" + row.get(idCol)) != null;
      if (is != was && is == on) ids.add(row.get(idCol));
    }
    return (String[]) ids.toArray(new String[ids.size()]);
  }
%>
<%
  boolean byAgent = "ACCOUNT".equals(request.getParameter("page"));
  String id = request.getParameter(byAgent ? "resourceId" : "accountId");
  int idCol = byAgent ? 1 : 0;
  String status = null;
  ArrayList rows = new ArrayList();
  if (id != null && id.length() > 0) {
    rows = byAgent ? AccountToAgent.getAccountsForAgents(Integer.parseInt(id), 1, 100)
                   : AgentToAccount.getAgentsForAccounts(Integer.parseInt(id), 1, 100);
    if ("update".equals(request.getParameter("event"))) {
      String[] add = changed(rows, idCol, 3, "access", true, request), remove = changed(rows, idCol, 3, "access", false, request);
      String[] pick = changed(rows, idCol, 4, "cherry", true, request), unpick = changed(rows, idCol, 4, "cherry", false, request);
      status = byAgent ? AccountToAgent.addDeleteAgent(id, add, remove) : AgentToAccount.addDeleteAgent(id, add, remove);
      if ("S".equals(status))
        status = byAgent ? AccountToAgent.addDeleteCherrypick(id, pick, unpick) : AgentToAccount.addDeleteCherrypick(id, pick, unpick);
      rows = byAgent ? AccountToAgent.getAccountsForAgents(Integer.parseInt(id), 1, 100)
                     : AgentToAccount.getAgentsForAccounts(Integer.parseInt(id), 1, 100);
    }
  }
%>
<html><head><title>Agent Assignment</title></head><body><h1>Agent Assignment</h1>
<form method="get" action="iemagentassign.jsp"><select name="page">
<% ArrayList pages = AgentToAccount.getDropDown();
   for (int i = 0; i < pages.size(); i++) { ArrayList p = (ArrayList) pages.get(i); %>
<option value="<%= p.get(0) %>"<%= p.get(0).equals(byAgent ? "ACCOUNT" : "AGENT") ? " selected" : "" %>><%= IEMUtil.escapeHTML((String) p.get(1)) %></option>
<% } %></select>
<% if (byAgent) { %>Agent (resource id) <input name="resourceId" value="<%= IEMUtil.escapeHTML(id) %>">
<% } else { %><select name="accountId">
<% ArrayList accounts = AgentToAccount.getEmailAccounts();
   for (int i = 0; i < accounts.size(); i++) { ArrayList a = (ArrayList) accounts.get(i); %>
<option value="<%= a.get(0) %>"<%= a.get(0).equals(id) ? " selected" : "" %>><%= IEMUtil.escapeHTML((String) a.get(1)) %></option>
<% } %></select>
<% } %><input type="submit" value="Show"></form>
<% if (status != null) { %><p class="status"><%= "S".equals(status) ? "Saved" : "Not saved (" + status + ")" %></p><% } %>
<form method="post" action="iemagentassign.jsp">
<input type="hidden" name="page" value="<%= byAgent ? "ACCOUNT" : "AGENT" %>">
<input type="hidden" name="<%= byAgent ? "resourceId" : "accountId" %>" value="<%= IEMUtil.escapeHTML(id) %>">
<table border="1"><tr><th><%= byAgent ? "Account" : "Agent" %></th><th>Access</th><th>Cherry-pick</th><th>Mail held</th></tr>
<% for (int i = 0; i < rows.size(); i++) { ArrayList r = (ArrayList) rows.get(i); String rid = (String) r.get(idCol); %>
<tr><td><%= IEMUtil.escapeHTML((String) r.get(byAgent ? 0 : 2)) %></td>
<td><input type="checkbox" name="access_<%= rid %>"<%= "Y".equals(r.get(3)) ? " checked" : "" %>></td>
<td><input type="checkbox" name="cherry_<%= rid %>"<%= "Y".equals(r.get(4)) ? " checked" : "" %>></td>
<td><%= r.get(6) %></td></tr>
<% } %></table>
<button type="submit" name="event" value="update">Apply</button></form>
</body></html>
