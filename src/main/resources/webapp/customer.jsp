<%-- The customer or employee of an open mail (refKey): who it is now, a search for customers
     (persons, organizations, contacts of an organization) and employees, and event=select
     (customerID, contactID, relationshipID, email) or event=employee (contactID, email) to take one
     for the mail. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector, oracle.apps.iem.solo.agent.*, oracle.apps.iem.solo.customer.*, oracle.apps.iem.solo.util.IEMUtil" %>
<%! static String arg(javax.servlet.http.HttpServletRequest request, String name) {
      String v = request.getParameter(name);
      return v == null || v.trim().length() == 0 ? null : v.trim();
    } %>
<% MasterSession master = (MasterSession) session.getAttribute("MasterSession");
   AgentSession mail = master.getAgentSession(request.getParameter("refKey"));
   String ref = mail.getRefKey();
   String event = request.getParameter("event");
   String error = null;
   try {
     if ("select".equals(event))
       mail.selectCustomer(arg(request, "customerID"), arg(request, "contactID"), arg(request, "relationshipID"), arg(request, "email"));
     else if ("employee".equals(event))
       mail.selectEmployee(null, arg(request, "contactID"), arg(request, "email"));
   } catch (Exception e) {
     error = e.toString();
   }
   CustomerSearch persons = new CustomerSearch(), orgs = new CustomerSearch(), rels = new CustomerSearch();
   CustomerSearch[] searches = { persons, orgs, rels };
   for (int i = 0; i < searches.length; i++) {
     searches[i].partyName = arg(request, "name");
     searches[i].partyLastName = arg(request, "lastName");
     searches[i].partyFirstName = arg(request, "firstName");
     searches[i].partyEmailAddress = arg(request, "email");
     searches[i].partyNumber = arg(request, "number");
   }
   persons.setPersonQueryFlag(true);
   persons.setRangeForPerson(0, 9);
   orgs.setOrgQueryFlag(true);
   orgs.setRangeForOrg(0, 9);
   rels.setRelQueryFlag(true);
   rels.setRangeForRel(0, 9);
   EmployeeSearch employees = new EmployeeSearch();
   employees.empName = arg(request, "empName");
   employees.empEmailAddress = arg(request, "empEmail");
   employees.empNumber = arg(request, "empNumber");
   employees.setRangeForEmp(0, 9);
   boolean search = "search".equals(event), staff = "employees".equals(event); %>
<html><head><title>Customer</title></head><body>
<% if (error != null) { %><p class="error"><%= IEMUtil.escapeHTML(error) %></p><% } %>
<h1>Customer of the mail</h1>
<table border="1">
<tr><th>Customer</th><td id="customer"><%= IEMUtil.escapeHTML(mail.getCustomerName()) %></td><td><%= mail.getCustomerID() %></td><td><%= IEMUtil.escapeHTML(mail.getCustomerNumber()) %></td></tr>
<tr><th>Contact</th><td id="contact"><%= IEMUtil.escapeHTML(mail.getContactName()) %></td><td><%= mail.getContactID() %></td><td>relationship <%= mail.getRelationshipID() %></td></tr>
<tr><th>Email</th><td id="email"><%= IEMUtil.escapeHTML(mail.getCustomerEmail()) %></td><td colspan="2">contactable: <%= mail.customerContactable() %></td></tr>
</table>
<form method="post" action="customer.jsp"><input type="hidden" name="refKey" value="<%= ref %>">
<input type="hidden" name="event" value="search">
Name <input name="name"> Last name <input name="lastName"> First name <input name="firstName">
Email <input name="email"> Number <input name="number"> <input type="submit" value="Search customers"></form>
<form method="post" action="customer.jsp"><input type="hidden" name="refKey" value="<%= ref %>">
<input type="hidden" name="event" value="employees">
Employee name <input name="empName"> Email <input name="empEmail"> Number <input name="empNumber">
<input type="submit" value="Search employees"></form>
<% if (search || staff) { Vector none = new Vector(), v; %>
<table border="1"><tr><th>Kind</th><th>Id</th><th>Number</th><th>Name</th><th>Email</th><th></th></tr>
<% v = search ? persons.getPersonInfoV() : none; for (int i = 0; i < v.size(); i++) { PersonInfo p = (PersonInfo) v.elementAt(i); %>
<tr><td>Person</td><td><%= p.partyID %></td><td><%= IEMUtil.escapeHTML(p.partyNumber) %></td><td><%= IEMUtil.escapeHTML(p.partyName) %></td><td><%= IEMUtil.escapeHTML(p.partyEmail) %></td>
<td><a href="customer.jsp?refKey=<%= ref %>&event=select&customerID=<%= p.partyID %>&contactID=-1&relationshipID=-1">Select</a></td></tr>
<% } v = search ? orgs.getOrgInfoV() : none; for (int i = 0; i < v.size(); i++) { OrganizationInfo o = (OrganizationInfo) v.elementAt(i); %>
<tr><td>Organization</td><td><%= o.partyID %></td><td><%= IEMUtil.escapeHTML(o.partyNumber) %></td><td><%= IEMUtil.escapeHTML(o.partyName) %></td><td><%= IEMUtil.escapeHTML(o.partyEmail) %></td>
<td><a href="customer.jsp?refKey=<%= ref %>&event=select&customerID=<%= o.partyID %>&contactID=-1&relationshipID=-1">Select</a></td></tr>
<% } v = search ? rels.getRelInfoV() : none; for (int i = 0; i < v.size(); i++) { RelationshipInfo r = (RelationshipInfo) v.elementAt(i); %>
<tr><td><%= IEMUtil.escapeHTML(r.partyRelation) %></td><td><%= r.partyID %></td><td><%= IEMUtil.escapeHTML(r.partyNumber) %></td><td><%= IEMUtil.escapeHTML(r.subPartyName + " / " + r.objPartyName) %></td><td><%= IEMUtil.escapeHTML(r.partyEmail) %></td>
<td><a href="customer.jsp?refKey=<%= ref %>&event=select&customerID=<%= r.objPartyID %>&contactID=<%= r.subPartyID %>&relationshipID=<%= r.relationshipPartyID %>">Select</a></td></tr>
<% } v = staff ? employees.getEmpInfoV() : none; for (int i = 0; i < v.size(); i++) { EmployeeInfo e = (EmployeeInfo) v.elementAt(i); %>
<tr><td>Employee <%= IEMUtil.escapeHTML(e.empPosition) %></td><td><%= e.empID %></td><td><%= IEMUtil.escapeHTML(e.empNumber) %></td><td><%= IEMUtil.escapeHTML(e.empName) %></td><td><%= IEMUtil.escapeHTML(e.empEmail) %></td>
<td><a href="customer.jsp?refKey=<%= ref %>&event=employee&contactID=<%= e.empID %>">Select</a></td></tr>
<% } %>
</table>
<% } %>
<p><a href="customer_email.jsp?refKey=<%= ref %>">Email addresses</a> | <a href="customer_open.jsp?refKey=<%= ref %>">The mail</a></p>
</body></html>
