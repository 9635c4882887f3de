<%-- The signed-in agent's preferences (AgentProfile): default account, editor rows and mode, time
     zone, activity count and whether the customer's primary address goes on a reply. POST saves
     them (account, rows, mode, timeZone, since, primary) and the page reads them back. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.dbbase.AcctMailCount, oracle.apps.iem.solo.util.IEMUtil" %>
<% long agentID = ((MasterSession) session.getAttribute("MasterSession")).getAgent().getAgentID();
   String error = null;
   if ("POST".equals(request.getMethod())) {
     try {
       new AgentProfile().setAgentPersonalProfile(agentID, Long.parseLong(request.getParameter("account")),
         request.getParameter("rows"), request.getParameter("mode"), request.getParameter("timeZone"),
         request.getParameter("since"), request.getParameter("primary"));
     } catch (Exception e) {
       error = e.toString();
     }
   }
   AgentProfile profile = new AgentProfile();
   String rows = profile.getAgentEditorRow(agentID);
   String mode = profile.getEditorMode(agentID);
   String timeZone = profile.getTimeZoneID(agentID);
   String since = profile.getActivityCountCode(agentID);
   String primary = profile.checkAddPrimaryEmail(agentID);
   long account = profile.getAgentdefAccount(agentID);
   AcctMailCount[] accounts = profile.getAgentBigAccounts(agentID);
   Vector zones = profile.getTimeZoneList(), zoneIDs = profile.getTimeZoneIDList();
   Vector counts = profile.getActivityCountList(), countCodes = profile.getActivityCountCodeList(); %>
<html><head><title>Preferences</title></head><body>
<% if (error != null) { %><p class="error"><%= IEMUtil.escapeHTML(error) %></p><% } %>
<h1>Preferences</h1>
<form method="post" action="preferences.jsp"><table border="1">
<tr><th>Default account</th><td><select name="account">
<% for (int i = 0; i < accounts.length; i++) { %><option value="<%= accounts[i].m_agentAccountID %>"<%= accounts[i].m_agentAccountID == account ? " selected" : "" %>><%= IEMUtil.escapeHTML(accounts[i].m_accountName) %></option><% } %>
</select></td></tr>
<tr><th>Editor rows</th><td><input name="rows" value="<%= IEMUtil.escapeHTML(rows) %>"></td></tr>
<tr><th>Editor</th><td><select name="mode"><option value="P"<%= "P".equals(mode) ? " selected" : "" %>>Plain text</option><option value="R"<%= "R".equals(mode) ? " selected" : "" %>>Rich text</option></select></td></tr>
<tr><th>Time zone</th><td><select name="timeZone">
<% for (int i = 0; i < zones.size(); i++) { %><option value="<%= zoneIDs.elementAt(i) %>"<%= zoneIDs.elementAt(i).equals(timeZone) ? " selected" : "" %>><%= IEMUtil.escapeHTML((String) zones.elementAt(i)) %></option><% } %>
</select> <span id="timeZoneName"><%= IEMUtil.escapeHTML(profile.getTimeZoneName(agentID)) %></span></td></tr>
<tr><th>Activity count</th><td><select name="since">
<% for (int i = 0; i < counts.size(); i++) { %><option value="<%= countCodes.elementAt(i) %>"<%= countCodes.elementAt(i).equals(since) ? " selected" : "" %>><%= IEMUtil.escapeHTML((String) counts.elementAt(i)) %></option><% } %>
</select></td></tr>
<tr><th>Add the primary address</th><td><select name="primary"><option value="Y"<%= "Y".equals(primary) ? " selected" : "" %>>Yes</option><option value="N"<%= "N".equals(primary) ? " selected" : "" %>>No</option></select></td></tr>
</table><input type="submit" value="Save"></form>
<p id="saved">rows=<%= IEMUtil.escapeHTML(rows) %> mode=<%= mode %> timeZone=<%= timeZone %> since=<%= since %> primary=<%= primary %> account=<%= account %></p>
</body></html>
