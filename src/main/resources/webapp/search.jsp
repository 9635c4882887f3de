<%-- Past mail of the agent's account: search a folder (Inbox, Sent, Resolved, Deleted) by subject,
     sender, recipients and dates (dd-MMM-yyyy), or by interaction history (event=ih, key = the
     mail's Message-ID), view a found mail (event=view), send it again (event=resend), or reply
     to or forward it (mail.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" import="oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.mail.*, oracle.apps.iem.solo.util.IEMUtil" %>
<% MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   Agent agent = master.getAgent();
   String agentAcct = IEMUtil.getParameter(request, "agentAcct", String.valueOf(agent.getDefaultAccount().m_agentAccountID));
   String account = String.valueOf(agent.getBigAccountID(agentAcct));
   String folder = IEMUtil.getParameter(request, "folder", "Sent");
   String event = IEMUtil.getParameter(request, "event", "search");
   MsgSearchRes[] found = new MsgSearchRes[0];
   BasicMessage shown = null;
   String error = null;
   try {
     if (event.equals("search"))
       found = agent.historySearch(agentAcct, folder, request.getParameter("subject"), request.getParameter("sender"),
                                   request.getParameter("recipients"), null, request.getParameter("from"),
                                   request.getParameter("to"), false, 1, 100, "D", false);
     else if (event.equals("ih"))
       found = agent.ihSearch(account, folder, request.getParameter("key"));
     else if (event.equals("view"))
       shown = master.createAgentSession().viewSearchedMail(agentAcct, account, folder, request.getParameter("uid"), null);
     else if (event.equals("resend")) {
       AgentSession as = master.createAgentSession();
       as.prepareResend(agentAcct, account, folder);
       as.resendSearchedMail(agentAcct, account, folder, request.getParameter("uid"), null);
     }
   } catch (Exception e) {
     error = e.getMessage() == null ? e.toString() : e.getMessage();
   } %>
<html><head><title>Search</title></head><body>
<h1>Search past mail</h1>
<% if (error != null) { %><p class="error">Error: <%= IEMUtil.escapeHTML(error) %></p><% } %>
<% if (event.equals("resend") && error == null) { %><p>Sent again: <%= IEMUtil.escapeHTML(request.getParameter("uid")) %></p><% } %>
<form action="search.jsp">Folder <select name="folder"><option>Sent</option><option>Resolved</option><option>Deleted</option><option>Inbox</option></select>
Subject <input name="subject"> Sender <input name="sender"> Recipients <input name="recipients">
From <input name="from"> To <input name="to"> <input type="submit" value="Search"></form>
<% if (shown != null) { %>
<h2><%= IEMUtil.escapeHTML(shown.getSubject()) %></h2>
<p>From: <%= IEMUtil.escapeHTML(shown.getFrom()) %><br>To: <%= IEMUtil.escapeHTML(shown.getTo()) %><br>Date: <%= IEMUtil.escapeHTML(shown.getDate()) %></p>
<pre><%= IEMUtil.escapeHTML(shown.getPlainText()) %></pre>
<% } %>
<table border="1"><tr><th>Date</th><th>From</th><th>To</th><th>Subject</th><th>Agent</th><th></th></tr>
<% for (int i = 0; i < found.length; i++) {
     String at = "agentAcct=" + found[i].m_agentAcctID + "&account=" + found[i].m_bigAcctID + "&folder="
                 + found[i].m_folderName + "&uid=" + found[i].m_uid; %>
<tr><td><%= found[i].m_dateString %></td><td><%= IEMUtil.escapeHTML(found[i].m_sender) %></td>
<td><%= IEMUtil.escapeHTML(found[i].m_recipients) %></td><td><%= IEMUtil.escapeHTML(found[i].m_subject) %></td>
<td><%= IEMUtil.escapeHTML(found[i].m_resourceName) %></td>
<td><a href="search.jsp?event=view&<%= at %>">View</a> <a href="search.jsp?event=resend&<%= at %>">Resend</a>
<a href="mail.jsp?event=reply&<%= at %>">Reply</a> <a href="mail.jsp?event=forward&<%= at %>">Forward</a></td></tr>
<% } %>
</table>
<p><a href="/">Home</a></p>
</body></html>
