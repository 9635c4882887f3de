<%-- The conversation a mail belongs to (messageID = the stored message id): each mail of its
     thread, oldest first (dir=desc: newest first), with the agent who worked on it. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.ArrayList, oracle.apps.iem.solo.dbbase.ThreadDetails, oracle.apps.iem.solo.mail.*, oracle.apps.iem.solo.util.IEMUtil" %>
<% ArrayList thread = ThreadDetails.getThreads(Long.parseLong(request.getParameter("messageID")), !"desc".equals(request.getParameter("dir"))); %>
<html><head><title>Thread</title></head><body>
<h1>Thread</h1>
<% for (int i = 0; i < thread.size(); i++) {
     GenericMessage mail = (GenericMessage) thread.get(i);
     BasicMessage shown = new BasicMessage(null, mail.getMessage(), "thread"); %>
<h2><%= IEMUtil.escapeHTML(shown.getSubject()) %></h2>
<p>From: <%= IEMUtil.escapeHTML(shown.getFrom()) %> | To: <%= IEMUtil.escapeHTML(shown.getTo()) %> |
Date: <%= IEMUtil.escapeHTML(shown.getDate()) %> | Agent: <%= IEMUtil.escapeHTML(mail.getToAgentName()) %></p>
<%= ThreadDetails.convertTextToHtml(shown.getPlainText()) %>
<% } %>
<p><a href="/">Home</a></p>
</body></html>
