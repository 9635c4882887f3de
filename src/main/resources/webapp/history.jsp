<%-- The interaction history of the customer of an open mail (refKey) with the notes of each
     interaction's mail, and the notes of the open mail; POST note (with noteType, noteStatus) adds
     a note to the open mail. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.customer.*, oracle.apps.iem.solo.util.IEMUtil, oracle.apps.jtf.util.GeneralPreference" %>
<% MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   AgentSession mail = master.getAgentSession(request.getParameter("refKey"));
   String ref = mail.getRefKey();
   String language = GeneralPreference.getDefaultLanguage();
   String error = null;
   if ("POST".equals(request.getMethod())) {
     try {
       Notes.createNote(mail.getMediaID(), request.getParameter("noteType"), request.getParameter("noteStatus"), request.getParameter("note"));
     } catch (Exception e) {
       error = e.toString();
     }
   }
   IHSearch search = new IHSearch();
   Vector rows = search.getIHInfo(0, 9, mail.getCustomerID(), language, null, null); %>
<html><head><title>History and notes</title></head><body>
<% if (error != null) { %><p class="error"><%= IEMUtil.escapeHTML(error) %></p><% } %>
<h1>Interactions of <%= IEMUtil.escapeHTML(mail.getCustomerName()) %> (<%= search.getTotalRows() %>)</h1>
<table border="1"><tr><th>Interaction</th><th>Opened</th><th>Ended</th><th>Agent</th><th>Action</th><th>Subject</th><th>Outcome</th><th>Reason</th><th>Result</th><th>Contact</th><th>Notes</th></tr>
<% for (int i = 0; i < rows.size(); i++) { IHInfo ih = (IHInfo) rows.elementAt(i); %>
<tr><td><%= ih.getInteractionID() %></td><td><%= ih.getOpenDate() %></td><td><%= ih.getEndDate() %></td><td><%= IEMUtil.escapeHTML(ih.getUserName()) %></td>
<td><%= IEMUtil.escapeHTML(ih.getAct()) %> <%= IEMUtil.escapeHTML(ih.getActionType()) %></td><td><%= IEMUtil.escapeHTML(ih.getSubject()) %></td><td><%= IEMUtil.escapeHTML(ih.getOutComes()) %></td>
<td><%= IEMUtil.escapeHTML(ih.getReason()) %></td><td><%= IEMUtil.escapeHTML(ih.getResult()) %></td><td><%= IEMUtil.escapeHTML(ih.getContactName()) %></td>
<td><pre><%= IEMUtil.escapeHTML(Notes.getNoteInfo(String.valueOf(ih.getMediaID()), language)) %></pre></td></tr>
<% } %>
</table>
<h2>Notes of this mail</h2>
<pre id="notes"><%= IEMUtil.escapeHTML(Notes.getNoteInfo(mail.getMediaID(), language)) %></pre>
<form method="post" action="history.jsp"><input type="hidden" name="refKey" value="<%= ref %>">
<textarea name="note"></textarea> Type <input name="noteType" value="IEM_INTERNAL"> Status <input name="noteStatus" value="E">
<input type="submit" value="Add a note"></form>
<p><a href="customer_open.jsp?refKey=<%= ref %>">The mail</a></p>
</body></html>
