<%-- The agent's work session and activities: the current session, the mail activities counted
     today, this week and since the last sign-in, breaks (event=break with a reason, event=back),
     and the end of the session (event=end). --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.util.IEMUtil" %>
<% long resource = ((MasterSession) session.getAttribute("MasterSession")).getAgent().getAgentID();
   SessionHistory history = (SessionHistory) session.getAttribute("SessionHistory");
   String event = IEMUtil.getParameter(request, "event", "show");
   boolean done = true;
   if (event.equals("break"))
     done = history.UWQBeginActivity(resource, SessionHistory.BREAK, request.getParameter("reason"));
   else if (event.equals("back"))
     done = history.UWQEndActivity(history.getActivityID(), request.getParameter("note"));
   else if (event.equals("end"))
     done = history.UWQEndSession(history.getSessionID(), request.getParameter("note"));
   String[] types = { SessionHistory.EMAIL_FETCHED, SessionHistory.EMAIL_OPENED, SessionHistory.EMAIL_COMPOSED,
                      SessionHistory.EMAIL_RESPONDED, SessionHistory.EMAIL_DELETED, SessionHistory.EMAIL_TRANSFERRED,
                      SessionHistory.EMAIL_REROUTED };
   Vector reasons = history.getBreakReasonList();
   Vector codes = history.getBreakReasonCodeList(); %>
<html><head><title>Session</title></head><body>
<h1>Work session <%= history.getSessionID() %></h1>
<% if (!done) { %><p class="error">Not done: <%= event %></p><% } %>
<table border="1"><tr><th>Activity</th><th>Today</th><th>This week</th><th>Since sign-in</th></tr>
<% for (int i = 0; i < types.length; i++) { %>
<tr><td><%= types[i] %></td><td><%= history.getActivityCounts(resource, types[i], SessionHistory.DAY) %></td>
<td><%= history.getActivityCounts(resource, types[i], SessionHistory.WEEK) %></td>
<td><%= history.getActivityCounts(resource, types[i], SessionHistory.LASTLOGIN) %></td></tr>
<% } %>
</table>
<form action="activity.jsp"><input type="hidden" name="event" value="break">Take a break:
<select name="reason"><% for (int i = 0; i < reasons.size(); i++) { %><option value="<%= codes.elementAt(i) %>"><%= IEMUtil.escapeHTML((String) reasons.elementAt(i)) %></option><% } %></select>
<input type="submit" value="Break"></form>
<p><a href="activity.jsp?event=back">Back from the break</a> | <a href="activity.jsp?event=end">End the session</a> | <a href="/">Home</a></p>
</body></html>
