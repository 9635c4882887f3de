<%-- The mail an agent works on (refKey names its AgentSession). event takes the next mail of a
     queue (next), opens a mail of the inbox (open) or of the queue (openQueue), composes (compose),
     replies to or forwards a found mail (reply, forward), edits the draft (save, attach, detach),
     and ends the work: saveMail, send, delete, transfer, reroute, resolve, cancel. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, javax.servlet.http.Part, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.dbbase.TransferAgent, oracle.apps.iem.solo.mail.*, oracle.apps.iem.solo.util.IEMUtil, oracle.apps.jtf.util.GeneralPreference" %>
<% request.setAttribute("org.eclipse.jetty.multipartConfig", new javax.servlet.MultipartConfigElement(System.getProperty("java.io.tmpdir")));
   MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   String event = IEMUtil.getParameter(request, "event", "show");
   String refKey = request.getParameter("refKey");
   AgentSession as = refKey == null ? master.createAgentSession() : master.getAgentSession(refKey);
   String reason = IEMUtil.getParameter(request, "reason", "-1");
   String status = null;
   String error = null;
   boolean ended = false;
   try {
     if (event.equals("next"))
       as.getMessage(null, request.getParameter("account"), IEMUtil.getParameter(request, "classification", "-1"));
     else if (event.equals("open")) {
       as.setRefKey(request.getParameter("inbKey"));
       status = as.openAcquiredMail(request.getParameter("inbKey"), request.getParameter("msgID"),
                                    request.getParameter("classID"), request.getParameter("class"));
     } else if (event.equals("openQueue")) {
       long account = Long.parseLong(request.getParameter("account"));
       as.setRefKey(request.getParameter("uid"));
       as.openQueueMail(new MsgSearchRes(null, null, null, null, as.getAgent().getAgentAcctID(account), account, "Inbox",
                                         Long.parseLong(request.getParameter("uid")), null, 0, false, null));
     } else if (event.equals("compose"))
       status = as.compose(request.getParameter("mcpID"), request.getParameter("account"));
     else if (event.equals("reply") || event.equals("forward"))
       status = as.replyForwardSearchedMail(request.getParameter("agentAcct"), request.getParameter("account"),
                                            request.getParameter("folder"), request.getParameter("uid"), event + "searchmsg");
     else if (event.equals("save") || event.equals("saveMail")) {
       as.saveDraft(as.getAccountID(), request.getParameter("to"), request.getParameter("cc"), request.getParameter("bcc"),
                    request.getParameter("subject"), request.getParameter("body"), null);
       if (event.equals("saveMail")) {
         as.saveMail();
         ended = true;
       }
     } else if (event.equals("attach")) {
       Part file = request.getPart("file");
       as.addAttachment(file.getSubmittedFileName(), file.getInputStream());
     } else if (event.equals("detach"))
       as.removeAttachment(request.getParameterValues("name"));
     else if (event.equals("send")) {
       as.sendMail(request.getParameter("to"), request.getParameter("cc"), request.getParameter("bcc"),
                   request.getParameter("subject"), request.getParameter("body"), null);
       ended = true;
     } else if (event.equals("delete")) {
       as.deleteMail(as.getAccountID(), as.getBigAccountID(), "Inbox", as.getImMsgID(), as.getCustomerID(), reason);
       ended = true;
     } else if (event.equals("transfer")) {
       as.transferMail(request.getParameter("toAgent"), as.getAccountID(), as.getBigAccountID(), "Inbox", as.getImMsgID(),
                       as.getCustomerID(), reason, request.getParameter("note"));
       ended = true;
     } else if (event.equals("reroute")) {
       as.reroute(as.getAccountID(), request.getParameter("toAccount"), "Inbox", as.getImMsgID(), as.getCustomerID(),
                  IEMUtil.getParameter(request, "toClass", "-1"), request.getParameter("type"), reason);
       ended = true;
     } else if (event.equals("resolve")) {
       as.resolveMail(as.getAccountID(), as.getBigAccountID(), "Inbox", as.getImMsgID(), as.getCustomerID(), reason);
       ended = true;
     } else if (event.equals("cancel")) {
       as.cancelMail();
       ended = true;
     } else if (event.equals("cancelCompose")) {
       as.cancelCompose();
       ended = true;
     }
     SessionHistory history = (SessionHistory) session.getAttribute("SessionHistory");
     for (int i = 0; history != null && i < ACTIVITIES.length; i++)
       if (ACTIVITIES[i][0].equals(event) && history.UWQBeginActivity(as.getAgent().getAgentID(), ACTIVITIES[i][1], as.getMsgKey()))
         history.UWQEndActivity(history.getActivityID(), null);
   } catch (Exception e) {
     error = e.getMessage() == null ? e.toString() : e.getMessage();
   } %>
<%! // The work session's activity each event records (SessionHistory, begun at sign-in).
    static final String[][] ACTIVITIES = { { "next", SessionHistory.EMAIL_FETCHED }, { "open", SessionHistory.EMAIL_OPENED },
      { "openQueue", SessionHistory.EMAIL_OPENED }, { "compose", SessionHistory.EMAIL_COMPOSED },
      { "send", SessionHistory.EMAIL_RESPONDED }, { "delete", SessionHistory.EMAIL_DELETED },
      { "transfer", SessionHistory.EMAIL_TRANSFERRED }, { "reroute", SessionHistory.EMAIL_REROUTED } };

    // The wrap-up reasons of an action, when the profile IEM_MC_SHOW_REASONS asks for them.
    String reasons(AgentSession as, int action) throws Exception {
      if (!as.showWrapupReason())
        return "";
      Hashtable reasons = as.getWrapupReasonList(GeneralPreference.getDefaultLanguage(), action);
      String def = (String) reasons.keys().nextElement();
      String[][] list = (String[][]) reasons.get(def);
      StringBuffer sb = new StringBuffer("reason <select name=\"reason\">");
      for (int i = 0; i < list.length; i++)
        sb.append("<option value=\"" + list[i][0] + "\"" + (String.valueOf(i).equals(def) ? " selected" : "") + ">"
                  + IEMUtil.escapeHTML(list[i][1]) + "</option>");
      return sb.append("</select> ").toString();
    } %>
<html><head><title>Mail</title></head><body>
<% if (error != null) { %><p class="error">Error: <%= IEMUtil.escapeHTML(error) %></p><% } %>
<% if (ended && error == null) { %>
<p>Done: <%= event %></p>
<% } else if (as.getMsgKey() != null) {
     String ref = "refKey=" + as.getRefKey();
     BasicMessage draft = as.getWorkingDraft();
     Vector attachments = draft.getAttachmentList(); %>
<% if (status != null) { %><p>Status: <%= IEMUtil.escapeHTML(status) %></p><% } %>
<% if (AgentSession.MODE_REPLY.equals(as.getWorkMode())) {
     BasicMessage in = as.getInboundMessage();
     Vector inFiles = in.getAttachmentList(); %>
<h2>Inbound mail</h2>
<p>From: <%= IEMUtil.escapeHTML(in.getFrom()) %><br>To: <%= IEMUtil.escapeHTML(in.getTo()) %><br>
Date: <%= IEMUtil.escapeHTML(in.getDate()) %><br>Subject: <%= IEMUtil.escapeHTML(in.getSubject()) %><br>
Classification: <%= IEMUtil.escapeHTML(as.getClassification()) %> | Customer: <%= IEMUtil.escapeHTML(as.getCustomerName()) %></p>
<pre><%= IEMUtil.escapeHTML(in.getPlainText()) %></pre>
<p>Attachments: <% for (int i = 0; i < inFiles.size(); i++) if (inFiles.elementAt(i) != null) { %><%= IEMUtil.escapeHTML((String) inFiles.elementAt(i)) %> <% } %></p>
<p><a href="thread.jsp?messageID=<%= as.getImMsgID() %>">Thread</a></p>
<% } %>
<h2><%= as.getWorkMode() %> (key <%= as.getMsgKey() %>)</h2>
<form method="post" action="mail.jsp"><input type="hidden" name="refKey" value="<%= as.getRefKey() %>">
To <input name="to" size="60" value="<%= IEMUtil.htmlDoubleQuote(draft.getTo()) %>"><br>
Cc <input name="cc" size="60" value="<%= IEMUtil.htmlDoubleQuote(draft.getCC()) %>"><br>
Bcc <input name="bcc" size="60"><br>
Subject <input name="subject" size="60" value="<%= IEMUtil.htmlDoubleQuote(draft.getSubject()) %>"><br>
<textarea name="body" rows="15" cols="80"><%= IEMUtil.escapeHTML(draft.getPlainText()) %></textarea><br>
<button name="event" value="save">Save draft</button> <button name="event" value="saveMail">Save and close</button>
<button name="event" value="send">Send</button></form>
<p>Attachments:</p><ul>
<% for (int i = 0; i < attachments.size(); i++) if (attachments.elementAt(i) != null) { %>
<li><%= IEMUtil.escapeHTML((String) attachments.elementAt(i)) %>
<a href="mail.jsp?<%= ref %>&event=detach&name=<%= java.net.URLEncoder.encode((String) attachments.elementAt(i), "UTF-8") %>">remove</a></li>
<% } %></ul>
<form method="post" action="mail.jsp" enctype="multipart/form-data"><input type="hidden" name="refKey" value="<%= as.getRefKey() %>">
<input type="hidden" name="event" value="attach"><input type="file" name="file"><input type="submit" value="Attach"></form>
<% if (AgentSession.MODE_REPLY.equals(as.getWorkMode())) {
     String hidden = "<input type=\"hidden\" name=\"refKey\" value=\"" + as.getRefKey() + "\">"; %>
<form method="post" action="mail.jsp"><%= hidden %><%= reasons(as, 103) %><button name="event" value="resolve">Resolve</button></form>
<form method="post" action="mail.jsp"><%= hidden %><%= reasons(as, 31) %><button name="event" value="delete">Delete</button></form>
<form method="post" action="mail.jsp"><%= hidden %>Transfer to <select name="toAgent"><% TransferAgent[] agents = as.getTransferAgentList("1", "1");
  for (int i = 0; i < agents.length; i++) { %><option value="<%= agents[i].m_agentID %>"><%= IEMUtil.escapeHTML(agents[i].m_fullName) %> (<%= IEMUtil.escapeHTML(agents[i].m_role) %>, last login <%= agents[i].m_last_login_time %>)</option><% } %></select>
note <input name="note"> <%= reasons(as, 32) %><button name="event" value="transfer">Transfer</button></form>
<form method="post" action="mail.jsp"><%= hidden %>Reroute to account <select name="toAccount"><% String[][] accounts = as.getRerouteAccountList();
  for (int i = 0; i < accounts.length; i++) { %><option value="<%= accounts[i][0] %>"><%= IEMUtil.escapeHTML(accounts[i][1]) %></option><% } %></select>
classification <select name="toClass"><option value="-1"></option><% String[][] classes = as.getRerouteClassificationList();
  for (int i = 0; i < classes.length; i++) { %><option value="<%= classes[i][0] %>"><%= IEMUtil.escapeHTML(classes[i][1]) %></option><% } %></select>
<select name="type"><option value="78">other account</option><option value="77">other classification</option></select>
<%= reasons(as, 78) %><button name="event" value="reroute">Reroute</button></form>
<form method="post" action="mail.jsp"><%= hidden %><button name="event" value="cancel">Cancel</button></form>
<% } else { %>
<form method="post" action="mail.jsp"><input type="hidden" name="refKey" value="<%= as.getRefKey() %>">
<button name="event" value="cancelCompose">Cancel</button></form>
<% } } %>
<p><a href="/">Home</a></p>
</body></html>
