<%-- Outbox processor administration: the erred outbox items with their last error, and the actions on the checked
     items (all of them for key -1): reprocess (their errors are cleared and the processor retries them), push back to
     the agent for rework (with a reason), or purge. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.text.SimpleDateFormat, oracle.apps.iem.solo.dbbase.OpDataAccess, oracle.apps.iem.solo.opadmin.OpErrObj, oracle.apps.iem.solo.util.IEMUtil" %>
<% String action = request.getParameter("action");
   String[] keys = request.getParameterValues("key");
   String done = null;
   if ("POST".equals(request.getMethod()) && action != null && keys != null) {
     StringBuffer list = new StringBuffer();
     for (int i = 0; i < keys.length; i++) list.append(i == 0 ? "" : ",").append(keys[i]);
     if (action.equals("reprocess")) OpDataAccess.reprocess(list.toString());
     else if (action.equals("pushback")) OpDataAccess.purge(list.toString(), OpDataAccess.PUSHBACK, request.getParameter("reason"));
     else if (action.equals("purge")) OpDataAccess.purge(list.toString(), OpDataAccess.DELALL, null);
     done = action + ": " + list;
   }
   int pageNum = request.getParameter("page") == null ? 1 : Integer.parseInt(request.getParameter("page"));
   boolean all = "Y".equals(request.getParameter("all"));
   OpErrObj[] errs = OpDataAccess.getOpErr(20, pageNum, request.getParameter("order"), all, new SimpleDateFormat(OpDataAccess.SQLDATE_FORMAT)); %>
<html><head><title>Outbox Errors</title></head><body>
<h1>Outbox Errors</h1>
<% if (done != null) { %><p class="done">Done <%= IEMUtil.escapeHTML(done) %></p><% } %>
<p><%= errs.length == 0 ? 0 : errs[0].m_total %> errors; page <%= pageNum %>.
<a href="iemoperrors.jsp?page=<%= pageNum + 1 %>&amp;all=<%= all ? "Y" : "N" %>">Next page</a>
<a href="iemoperrors.jsp?all=<%= all ? "N" : "Y" %>"><%= all ? "Last error of each item" : "All errors" %></a></p>
<form method="post" action="iemoperrors.jsp">
<table border="1"><tr><th></th><th>Item</th><th>Action</th><th>Agent</th><th>Error</th><th>Date</th></tr>
<% for (int i = 0; i < errs.length; i++) { if (errs[i] == null) continue; OpErrObj e = errs[i]; %>
<tr><td><input type="checkbox" name="key" value="<%= e.m_prime_key %>"></td>
<td><a href="iemopitem.jsp?key=<%= e.m_prime_key %>"><%= e.m_prime_key %></a></td><td><%= IEMUtil.escapeHTML(e.m_action) %></td>
<td><%= IEMUtil.escapeHTML(e.m_name) %></td><td><%= IEMUtil.escapeHTML(e.m_summary) %></td><td><%= e.m_create %></td></tr>
<% } %>
<tr><td><input type="checkbox" name="key" value="-1"></td><td colspan="5">All erred items (push back)</td></tr>
</table>
<p>Reason for a push back <input name="reason" size="60"></p>
<p><button name="action" value="reprocess">Reprocess</button> <button name="action" value="pushback">Push back to rework</button>
<button name="action" value="purge">Purge</button></p>
</form>
<p><a href="iemopstatus.jsp">Outbox processor</a></p>
</body></html>
