<%-- The responses suggested for an open mail (refKey) by its classification, and the templates of
     the account's template category; each leads to kbdocument.jsp to put it into the reply. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.util.IEMUtil" %>
<% MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   AgentSession mail = master.getAgentSession(request.getParameter("refKey"));
   String ref = mail.getRefKey();
   Vector suggested = mail.getSuggestedResponseList();
   Vector templates = mail.getTemplateList(); %>
<html><head><title>Responses and templates</title></head><body>
<h1>Suggested responses (<%= IEMUtil.escapeHTML(mail.getClassification()) %>)</h1>
<table border="1" id="suggested"><tr><th>Document</th><th>Repository</th><th></th></tr>
<% for (int i = 0; i < suggested.size(); i++) { String[] doc = (String[]) suggested.elementAt(i); %>
<tr><td><%= doc[1] %></td><td><%= doc[2] %></td><td><a href="kbdocument.jsp?refKey=<%= ref %>&itemID=<%= doc[0] %>&repository=<%= doc[2] %>">Use</a></td></tr>
<% } %>
</table>
<h1>Templates: <%= IEMUtil.escapeHTML(mail.getTemplateCategory()) %></h1>
<table border="1" id="templates"><tr><th>Template</th><th></th></tr>
<% for (int i = 0; templates != null && i < templates.size(); i++) { String[] t = (String[]) templates.elementAt(i); %>
<tr><td><%= IEMUtil.escapeHTML(t[1]) %></td><td><a href="kbdocument.jsp?refKey=<%= ref %>&itemID=<%= t[0] %>&repository=MES&catID=<%= mail.getTemplateCategoryID() %>">Use</a></td></tr>
<% } %>
</table>
<p><a href="customer_open.jsp?refKey=<%= ref %>">The mail</a></p>
</body></html>
