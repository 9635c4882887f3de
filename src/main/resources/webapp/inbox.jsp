<%-- The agent's inbox for one account: the mail the agent holds, and the unread mail waiting in the
     account's queue (account = the account's id). --%>
<%@ page contentType="text/html; charset=UTF-8" import="oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.dbbase.MailHeaderInfo, oracle.apps.iem.solo.util.IEMUtil" %>
<% Agent agent = ((MasterSession) session.getAttribute("MasterSession")).getAgent();
   long account = Long.parseLong(request.getParameter("account"));
   String order = request.getParameter("order");
   boolean asc = !"desc".equals(request.getParameter("dir"));
   MailHeaderInfo[] held = agent.getMailHeaderInfo(account, 1, 0, order, asc);
   MailHeaderInfo[] unread = agent.getUnreadMailHeaderInfo(account, 1, 0, order, asc); %>
<html><head><title>Inbox</title></head><body>
<h1>Inbox</h1>
<table border="1"><tr><th>Received</th><th>From</th><th>Subject</th><th>Classification</th><th>Status</th></tr>
<% for (int i = 0; i < held.length; i++) { %>
<tr><td><%= held[i].m_dateString %></td><td><%= IEMUtil.escapeHTML(held[i].m_sender) %></td>
<td><a href="mail.jsp?event=open&inbKey=<%= held[i].m_inbPrimeKey %>&msgID=<%= held[i].m_messageID %>&classID=<%= held[i].m_classificationIDStr %>&class=<%= java.net.URLEncoder.encode(held[i].m_classificationName == null ? "" : held[i].m_classificationName, "UTF-8") %>"><%= IEMUtil.escapeHTML(held[i].m_subject) %></a></td>
<td><%= IEMUtil.escapeHTML(held[i].m_classificationName) %></td><td><%= held[i].m_status %></td></tr>
<% } %>
</table>
<h2>Unread in the queue</h2>
<table border="1"><tr><th>Received</th><th>From</th><th>Subject</th><th>Classification</th><th>Customer</th></tr>
<% for (int i = 0; i < unread.length; i++) { %>
<tr><td><%= unread[i].m_dateString %></td><td><%= IEMUtil.escapeHTML(unread[i].m_sender) %></td>
<td><a href="mail.jsp?event=openQueue&account=<%= account %>&uid=<%= unread[i].m_messageID %>"><%= IEMUtil.escapeHTML(unread[i].m_subject) %></a></td>
<td><%= IEMUtil.escapeHTML(unread[i].m_classificationName) %></td><td><%= IEMUtil.escapeHTML(unread[i].m_customer) %></td></tr>
<% } %>
</table>
<p><a href="/">Home</a></p>
</body></html>
