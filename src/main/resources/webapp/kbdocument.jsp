<%-- A knowledge-base document (itemID, repository MES or SMS) for the reply of an open mail
     (refKey), with its merge fields filled from the mail's customer and agent (a --REQ--name or
     --OPT--name parameter overrides a field); POST act=kbinsert puts it into the reply's text,
     act=kbattach attaches it, and the use is recorded. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.kb.*, oracle.apps.iem.solo.mail.BasicMessage, oracle.apps.iem.solo.util.IEMUtil" %>
<% MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   AgentSession mail = master.getAgentSession(request.getParameter("refKey"));
   String ref = mail.getRefKey();
   String act = request.getParameter("act");
   KBase base = new KBase();
   KItem item = base.getKItem(request.getParameter("itemID"), request.getParameter("repository"));
   boolean merged = item != null && base.directMergeAction(request, mail, item);
   String error = item == null ? "No such document" : merged ? null : "A merge field has no value";
   if (merged && "POST".equals(request.getMethod()) && act != null) {
     try {
       if (act.equals("kbinsert"))
         mail.insertDocument();
       else if (act.equals("kbattach"))
         mail.attachDocument();
       base.recordMergeAction(request, mail, item, "act=" + act);
     } catch (Exception e) {
       error = e.toString();
     }
   }
   BasicMessage draft = mail.getWorkingDraft(); %>
<html><head><title>Document</title></head><body>
<% if (error != null) { %><p class="error"><%= IEMUtil.escapeHTML(error) %></p><% } %>
<% if (item != null) { Vector fields = item.getRequiredMergeFields(); %>
<h1><%= IEMUtil.escapeHTML(item.getItemName()) %></h1>
<p>Merge fields: <% for (int i = 0; fields != null && i < fields.size(); i++) { %><%= fields.elementAt(i) %>=<%= IEMUtil.escapeHTML(base.getMergeFieldValue((String) fields.elementAt(i))) %> <% } %></p>
<div id="document"><%= item.getContent() %></div>
<form method="post" action="kbdocument.jsp"><input type="hidden" name="refKey" value="<%= ref %>">
<input type="hidden" name="itemID" value="<%= IEMUtil.escapeHTML(request.getParameter("itemID")) %>">
<input type="hidden" name="repository" value="<%= IEMUtil.escapeHTML(request.getParameter("repository")) %>">
<input type="hidden" name="catID" value="<%= IEMUtil.escapeHTML(request.getParameter("catID")) %>">
<select name="act"><option value="kbinsert">Insert into the reply</option><option value="kbattach">Attach to the reply</option></select>
<input type="submit" value="Use"></form>
<% } %>
<h2>The reply</h2>
<pre id="reply"><%= IEMUtil.escapeHTML(mail.getEditMode().equals(AgentSession.EDIT_HTML) ? draft.getHTMLText() : draft.getPlainText()) %></pre>
<p><a href="responses.jsp?refKey=<%= ref %>">Responses and templates</a></p>
</body></html>
