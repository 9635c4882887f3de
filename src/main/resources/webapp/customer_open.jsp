<%-- Opens a mail for the jobs around a reply: POST account=<account id> takes the next mail of
     that account (AgentSession.getMessage); refKey=<ref key> shows an open one. Links lead to
     the customer, service request, history, responses and preferences views of the mail. --%>
<%@ page contentType="text/html; charset=UTF-8" import="oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.mail.BasicMessage, oracle.apps.iem.solo.util.IEMUtil" %>
<% MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   AgentSession mail = null;
   String error = null;
   try {
     if (request.getParameter("account") != null && "POST".equals(request.getMethod())) {
       mail = master.createAgentSession();
       mail.getMessage(null, request.getParameter("account"), "-1");
     } else if (request.getParameter("refKey") != null)
       mail = master.getAgentSession(request.getParameter("refKey"));
   } catch (Exception e) {
     error = e.toString();
     mail = null;
   } %>
<html><head><title>Open mail</title></head><body>
<% if (error != null) { %><p class="error"><%= IEMUtil.escapeHTML(error) %></p><% } %>
<form method="post" action="customer_open.jsp">Account <input name="account">
<input type="submit" value="Take the next mail"></form>
<% if (mail != null) { String ref = mail.getRefKey(); BasicMessage in = mail.getInboundMessage(); %>
<h1><%= IEMUtil.escapeHTML(in.getSubject()) %></h1>
<table border="1">
<tr><th>Ref key</th><td id="refKey"><%= ref %></td></tr>
<tr><th>From</th><td><%= IEMUtil.escapeHTML(in.getFrom()) %></td></tr>
<tr><th>Account</th><td><%= IEMUtil.escapeHTML(mail.getAccountName()) %></td></tr>
<tr><th>Classification</th><td><%= IEMUtil.escapeHTML(mail.getClassification()) %></td></tr>
<tr><th>Customer</th><td><%= IEMUtil.escapeHTML(mail.getCustomerName()) %> (<%= mail.getCustomerID() %>)</td></tr>
</table>
<pre><%= IEMUtil.escapeHTML(in.getPlainText()) %></pre>
<p><a href="customer.jsp?refKey=<%= ref %>">Customer</a> | <a href="customer_email.jsp?refKey=<%= ref %>">Email addresses</a>
| <a href="servicerequest.jsp?refKey=<%= ref %>">Service request and lead</a> | <a href="history.jsp?refKey=<%= ref %>">History and notes</a>
| <a href="responses.jsp?refKey=<%= ref %>">Responses and templates</a> | <a href="preferences.jsp">Preferences</a></p>
<% } %>
</body></html>
