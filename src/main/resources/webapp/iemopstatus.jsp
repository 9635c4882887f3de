<%-- Outbox processor administration: the live controllers and their worker threads, and the outbox summary. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.text.SimpleDateFormat, oracle.apps.iem.solo.dbbase.OpDataAccess, oracle.apps.iem.solo.opadmin.*, oracle.apps.iem.solo.util.IEMUtil" %>
<% OpStatusObj status = OpDataAccess.getOpStatus(new SimpleDateFormat(OpDataAccess.SQLDATE_FORMAT));
   OpOutboxSumObj[] sums = OpDataAccess.getOutboxSummary(); %>
<html><head><title>Outbox Processor</title></head><body>
<h1>Outbox Processor</h1>
<h2>Controllers</h2>
<table border="1"><tr><th>Id</th><th>Host</th><th>Port</th><th>JServ id</th><th>JServ port</th><th>Started</th><th>Updated</th><th>Failure</th></tr>
<% for (int i = 0; i < status.m_controllers.length; i++) { OpControllerObj c = status.m_controllers[i]; %>
<tr><td><%= c.m_controller_id %></td><td><%= IEMUtil.escapeHTML(c.m_host) %></td><td><%= IEMUtil.escapeHTML(c.m_apache_port) %></td>
<td><%= IEMUtil.escapeHTML(c.m_jserv_id) %></td><td><%= IEMUtil.escapeHTML(c.m_jserv_port) %></td><td><%= c.m_start_time %></td>
<td><%= c.m_update_time %></td><td><%= IEMUtil.escapeHTML(c.m_failed_reason) %></td></tr>
<% } %>
</table>
<h2>Threads</h2>
<table border="1"><tr><th>Controller</th><th>Thread</th><th>Type</th><th>Processed</th><th>Started</th><th>Updated</th><th>Failure</th></tr>
<% for (int i = 0; i < status.m_threads.length; i++) { OpThreadObj t = status.m_threads[i]; %>
<tr><td><%= t.m_controller_id %></td><td><%= IEMUtil.escapeHTML(t.m_thread_id) %></td><td><%= t.m_thread_type %></td>
<td><%= t.m_proc_msg_count %></td><td><%= t.m_start_time %></td><td><%= t.m_update_time %></td><td><%= IEMUtil.escapeHTML(t.m_failed_reason) %></td></tr>
<% } %>
</table>
<h2>Outbox</h2>
<table border="1"><tr><th>Items</th><th>Total</th><th>Send</th><th>Transfer</th><th>Delete</th><th>Reroute</th><th>Redirect</th><th>Autoforward</th><th>Oldest</th><th>Newest</th></tr>
<% for (int i = 0; i < sums.length; i++) { OpOutboxSumObj s = sums[i]; %>
<tr><td><%= s.m_type == OpOutboxSumObj.NEW ? "Queued" : "Erred" %></td><td><%= s.m_total %></td><td><%= s.m_send_count %></td>
<td><%= s.m_tran_count %></td><td><%= s.m_dele_count %></td><td><%= s.m_reroute_count %></td><td><%= s.m_redirect_count %></td>
<td><%= s.m_autoforward_count %></td><td><%= s.m_oldest_disp %></td><td><%= s.m_newest_disp %></td></tr>
<% } %>
</table>
<p><a href="iemoperrors.jsp">Erred items</a></p>
</body></html>
