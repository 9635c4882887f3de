<%-- The agent desk's home page: the signed-in agent's waiting mail per account and classification,
     the agent's items pending in the outbox, and the way to the desk's other views. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Hashtable, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.dbbase.AcctMailCount" %>
<% Agent agent = ((MasterSession) session.getAttribute("MasterSession")).getAgent(); %>
<html><head><title>Email Center</title></head><body>
<h1><%= HomePageBean.getUserFullName() %></h1>
<table border="1"><tr><th>Account</th><th>Classification</th><th>Waiting mail</th><th>In my inbox</th><th></th></tr>
<% AcctMailCount[] counts = HomePageBean.getAllAcctMailCounts(agent);
   for (int i = 0; i < counts.length; i++) { %>
<tr><td><%= counts[i].m_accountName %></td><td><%= counts[i].m_classificationName %></td>
<td><%= counts[i].m_mailCount %></td><td><%= counts[i].m_amailCount %></td>
<td><a href="inbox.jsp?account=<%= counts[i].m_accountID %>">Inbox</a>
<a href="mail.jsp?event=next&account=<%= counts[i].m_accountID %>&classification=<%= counts[i].m_classificationID %>">Get next mail</a></td></tr>
<% } %>
</table>
<h2>Pending in the outbox</h2>
<% Hashtable pending = HomePageBean.getPendingOutboxItems(agent.getAgentID()); %>
<p>Replies: <%= pending.get(HomePageBean.PENDING_REPLY) == null ? 0 : pending.get(HomePageBean.PENDING_REPLY) %>,
new mail: <%= pending.get(HomePageBean.PENDING_COMPOSE) == null ? 0 : pending.get(HomePageBean.PENDING_COMPOSE) %>,
deletions: <%= pending.get(HomePageBean.PENDING_DELETE) == null ? 0 : pending.get(HomePageBean.PENDING_DELETE) %>,
transfers: <%= pending.get(HomePageBean.PENDING_TRANSFER) == null ? 0 : pending.get(HomePageBean.PENDING_TRANSFER) %>,
reroutes: <%= pending.get(HomePageBean.PENDING_REROUTE) == null ? 0 : pending.get(HomePageBean.PENDING_REROUTE) %></p>
<p><a href="mail.jsp?event=compose">Compose</a> | <a href="search.jsp">Search past mail</a> |
<a href="activity.jsp">Session and activities</a> | <a href="stats.jsp">Timing statistics</a></p>
</body></html>
