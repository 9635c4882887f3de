<%-- Outbox processor administration: one outbox item (key: its prime key), its errors with their details, and
     (preview=Y) a preview of its message as the agent's session shows it. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.text.SimpleDateFormat, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.dbbase.OpDataAccess, oracle.apps.iem.solo.mail.BasicMessage, oracle.apps.iem.solo.opadmin.*, oracle.apps.iem.solo.util.IEMUtil" %>
<% String key = request.getParameter("key");
   SimpleDateFormat fmt = new SimpleDateFormat(OpDataAccess.SQLDATE_FORMAT);
   OpDetailObj d = OpDataAccess.getOpItem(key, fmt);
   OpErrObj[] errs = OpDataAccess.getErrDetail(key, fmt); %>
<html><head><title>Outbox Item <%= IEMUtil.escapeHTML(key) %></title></head><body>
<h1>Outbox Item <%= IEMUtil.escapeHTML(key) %></h1>
<table border="1">
<tr><th>Action</th><td><%= IEMUtil.escapeHTML(d.m_action) %></td><th>State</th><td><%= IEMUtil.escapeHTML(d.m_rt_ih_expire) %> / <%= IEMUtil.escapeHTML(d.m_rt_media_status) %></td></tr>
<tr><th>Inbound key</th><td><%= d.m_inb_prime_key %></td><th>Outbound key</th><td><%= d.m_outb_prime_key %></td></tr>
<tr><th>Message id</th><td><%= d.m_mdt_msg_id %></td><th>RT interaction</th><td><%= d.m_rt_interaction_id %></td></tr>
<tr><th>Interaction</th><td><%= d.m_interaction_id %></td><th>Media</th><td><%= d.m_media_id %></td></tr>
<tr><th>Agent</th><td><%= d.m_resource_id %></td><th>To agent</th><td><%= d.m_to_resource_id %></td></tr>
<tr><th>Account</th><td><%= d.m_master_acct_id %> <%= IEMUtil.escapeHTML(d.m_master_acct_name) %></td><th>To account</th><td><%= d.m_to_master_acct_id %></td></tr>
<tr><th>Sender</th><td><%= IEMUtil.escapeHTML(d.m_sender) %></td><th>Subject</th><td><%= IEMUtil.escapeHTML(d.m_subject) %></td></tr>
<tr><th>Updated</th><td colspan="3"><%= d.m_create_date %></td></tr>
</table>
<h2>Errors</h2>
<% for (int i = 0; i < errs.length; i++) { %>
<h3><%= errs[i].m_create %>: <%= IEMUtil.escapeHTML(errs[i].m_summary) %></h3>
<pre><%= IEMUtil.escapeHTML(errs[i].m_detail) %></pre>
<% } %>
<% if ("Y".equals(request.getParameter("preview"))) {
     AgentSession as = ((MasterSession) session.getAttribute("MasterSession")).createAgentSession();
     BasicMessage m = null;
     String error = null;
     try {
       m = as.viewOPMessage(key, d.m_action, d.m_to_master_acct_id < 0 ? "" : String.valueOf(d.m_to_master_acct_id));
     } catch (Exception e) {
       error = e.getMessage() == null ? e.toString() : e.getMessage();
     } %>
<h2>Message</h2>
<% if (error != null) { %><p class="error">Error: <%= IEMUtil.escapeHTML(error) %></p>
<% } else if (m == null) { %><p>No message to preview.</p><% } else { %>
<p>From: <%= IEMUtil.escapeHTML(m.getFrom()) %><br>To: <%= IEMUtil.escapeHTML(m.getTo()) %><br>Subject: <%= IEMUtil.escapeHTML(m.getSubject()) %></p>
<pre><%= IEMUtil.escapeHTML(m.getPlainText()) %></pre>
<% } } else { %>
<p><a href="iemopitem.jsp?key=<%= IEMUtil.escapeHTML(key) %>&amp;preview=Y">Preview the message</a></p>
<% } %>
<p><a href="iemoperrors.jsp">Erred items</a></p>
</body></html>
