<%-- The service request and lead of an open mail (refKey): POST event=request with srNumber
     attaches a service request to the mail; POST event=lead creates a lead for its customer. --%>
<%@ page contentType="text/html; charset=UTF-8" import="oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.util.IEMUtil" %>
<% MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   AgentSession mail = master.getAgentSession(request.getParameter("refKey"));
   String ref = mail.getRefKey();
   String event = request.getParameter("event");
   String error = null;
   try {
     if ("request".equals(event)) {
       String number = request.getParameter("srNumber");
       mail.setServiceRequest(mail.retrieveSrID(number), mail.getMsgKey(), number, null);
     } else if ("lead".equals(event))
       mail.createLead();
   } catch (Exception e) {
     error = e.toString();
   } %>
<html><head><title>Service request and lead</title></head><body>
<% if (error != null) { %><p class="error"><%= IEMUtil.escapeHTML(error) %></p><% } %>
<h1>Service request and lead</h1>
<table border="1">
<tr><th>Service request</th><td id="sr"><%= IEMUtil.escapeHTML(mail.getSrNumber()) %></td><td><%= IEMUtil.escapeHTML(mail.getSrSummary()) %></td></tr>
<tr><th>Contact</th><td id="contact"><%= IEMUtil.escapeHTML(mail.getContactName()) %></td><td><%= mail.getContactID() %></td></tr>
<tr><th>Lead</th><td id="lead"><%= IEMUtil.escapeHTML(mail.getLeadID()) %></td><td></td></tr>
</table>
<form method="post" action="servicerequest.jsp"><input type="hidden" name="refKey" value="<%= ref %>">
<input type="hidden" name="event" value="request">Service request number <input name="srNumber">
<input type="submit" value="Attach"></form>
<form method="post" action="servicerequest.jsp"><input type="hidden" name="refKey" value="<%= ref %>">
<input type="hidden" name="event" value="lead"><input type="submit" value="Create a lead"></form>
<p><a href="customer_open.jsp?refKey=<%= ref %>">The mail</a></p>
</body></html>
