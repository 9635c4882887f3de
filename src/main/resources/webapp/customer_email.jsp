<%-- The email addresses of the customer of an open mail (refKey), or of the contact when the
     mail's customer is a contact of an organization. POST event=add (address), remove
     (contactPointID), donotuse (contactPointID, flag Y or N), primary (address: the customer's
     primary address) or to (address: the reply goes to it). --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.customer.*, oracle.apps.iem.solo.util.IEMUtil" %>
<% MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   AgentSession mail = master.getAgentSession(request.getParameter("refKey"));
   String ref = mail.getRefKey();
   String owner = "-1".equals(mail.getRelationshipID()) ? mail.getCustomerID() : mail.getRelationshipID();
   String event = request.getParameter("event");
   String address = request.getParameter("address"), point = request.getParameter("contactPointID");
   EmailAddressLookup lookup = new EmailAddressLookup();
   String error = null;
   try {
     if ("add".equals(event))
       lookup.addAddress(address, owner);
     else if ("remove".equals(event))
       lookup.removeAddress(point);
     else if ("donotuse".equals(event))
       lookup.doNotUseaddress(point, request.getParameter("flag"));
     else if ("primary".equals(event))
       mail.selectToAsPrimaryEmail(address);
     else if ("to".equals(event))
       mail.setEmailAddress(address);
   } catch (Exception e) {
     error = e.toString();
   }
   lookup.retriveEmailList(mail.getCustomerEmail(), owner);
   Vector emails = lookup.getEmails(), primary = lookup.getEmailPrimaryFlags(), status = lookup.getInactiveFlags(),
     doNotUse = lookup.getEmailDoNotUseFlags(), ids = lookup.getContactPointIDList(); %>
<html><head><title>Email addresses</title></head><body>
<% if (error != null) { %><p class="error"><%= IEMUtil.escapeHTML(error) %></p><% } %>
<h1>Email addresses of <%= IEMUtil.escapeHTML(mail.getContactName().length() > 0 ? mail.getContactName() : mail.getCustomerName()) %></h1>
<p>The reply goes to <span id="to"><%= IEMUtil.escapeHTML(mail.getWorkingDraft().getTo()) %></span>; the customer's address is <span id="email"><%= IEMUtil.escapeHTML(mail.getCustomerEmail()) %></span></p>
<table border="1"><tr><th>Address</th><th>Primary</th><th>Status</th><th>Do not use</th><th></th></tr>
<% for (int i = 0; i < emails.size(); i++) { %>
<tr><td><%= IEMUtil.escapeHTML((String) emails.elementAt(i)) %></td><td><%= primary.elementAt(i) %></td><td><%= status.elementAt(i) %></td><td><%= doNotUse.elementAt(i) %></td>
<td><form method="post" action="customer_email.jsp"><input type="hidden" name="refKey" value="<%= ref %>">
<input type="hidden" name="contactPointID" value="<%= ids.elementAt(i) %>"><input type="hidden" name="address" value="<%= IEMUtil.escapeHTML((String) emails.elementAt(i)) %>">
<select name="event"><option value="to">Reply to it</option><option value="primary">Make it primary</option><option value="remove">Remove</option><option value="donotuse">Do not use</option></select>
<select name="flag"><option>Y</option><option>N</option></select><input type="submit" value="Go"></form></td></tr>
<% } %>
</table>
<form method="post" action="customer_email.jsp"><input type="hidden" name="refKey" value="<%= ref %>">
<input type="hidden" name="event" value="add">New address <input name="address"><input type="submit" value="Add"></form>
<p><a href="customer.jsp?refKey=<%= ref %>">Customer</a> | <a href="customer_open.jsp?refKey=<%= ref %>">The mail</a></p>
</body></html>
