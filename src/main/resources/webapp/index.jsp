<%-- The agent desk's home page: the signed-in agent's waiting mail per account and classification. --%>
<%@ page contentType="text/html; charset=UTF-8" import="oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.dbbase.AcctMailCount" %>
<% Agent agent = ((MasterSession) session.getAttribute("MasterSession")).getAgent(); %>
<html><head><title>Email Center</title></head><body>
<h1><%= HomePageBean.getUserFullName() %></h1>
<table border="1"><tr><th>Account</th><th>Classification</th><th>Waiting mail</th></tr>
<% AcctMailCount[] counts = HomePageBean.getAllAcctMailCounts(agent);
   for (int i = 0; i < counts.length; i++) { %>
<tr><td><%= counts[i].m_accountName %></td><td><%= counts[i].m_classificationName %></td><td><%= counts[i].m_mailCount %></td></tr>
<% } %>
</table></body></html>
