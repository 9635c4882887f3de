<%-- Timing statistics of the agent desk (application 680): the calls timed, with their longest,
     shortest and average time and count, within an optional period (start and end dates in the
     user's date format, with startHour ... endMinute); event=delete deletes those between start
     and end (date and time). --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, oracle.apps.iem.solo.agent.Agent, oracle.apps.iem.solo.util.*" %>
<% StatMonitorUtil monitor = StatMonitorUtil.getInstance();
   String start = IEMUtil.getParameter(request, "start", null);
   String end = IEMUtil.getParameter(request, "end", null);
   String error = null;
   if ("delete".equals(request.getParameter("event"))) {
     try {
       monitor.deleteStats(Agent.APPL_ID, start, end);
     } catch (Exception e) {
       error = e.getMessage();
     }
   }
   Vector types = monitor.getTestTypes(Agent.APPL_ID);
   Hashtable stats = types == null ? null : monitor.getStats(Agent.APPL_ID, types, start, end, IEMUtil.getParameter(request, "startHour", "0"),
     IEMUtil.getParameter(request, "startMinute", "0"), IEMUtil.getParameter(request, "endHour", "23"),
     IEMUtil.getParameter(request, "endMinute", "59"), 0, types.size()); %>
<html><head><title>Timing statistics</title></head><body>
<h1>Timing statistics</h1>
<% if (error != null) { %><p class="error">Error: <%= IEMUtil.escapeHTML(error) %></p><% } %>
<table border="1"><tr><th>Call</th><th>Longest (ms)</th><th>Shortest (ms)</th><th>Average (ms)</th><th>Calls</th></tr>
<% for (int i = 0; types != null && stats != null && i < types.size(); i++) {
     TestResult r = (TestResult) stats.get(types.elementAt(i)); %>
<tr><td><%= types.elementAt(i) %></td><td><%= r.m_max %></td><td><%= r.m_min %></td><td><%= r.m_avg %></td><td><%= r.m_numOfCalls %></td></tr>
<% } %>
</table>
<form action="stats.jsp">From <input name="start"> to <input name="end">
<button name="event" value="show">Show</button> <button name="event" value="delete">Delete</button></form>
<p><a href="/">Home</a></p>
</body></html>
