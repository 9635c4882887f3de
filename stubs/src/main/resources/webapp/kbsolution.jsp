<%-- Stand-in for the knowledge base's solution view (the function IEM_KB_AUTH_SOLN_VIEW_FN): the
     solution cskSolNum with its elements, and a link back to the function kmViewReturnFunc under
     the label kmViewReturnLabel. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.sql.*, oracle.apps.jtf.aom.transaction.TransactionScope" %>
<%! static String html(String s) {
      return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    } %>
<% Connection conn = TransactionScope.getConnection();
   try {
     PreparedStatement ps = conn.prepareStatement("SELECT NAME, DESCRIPTION FROM CS_KB_SETS_B WHERE SET_ID = ?");
     ps.setString(1, request.getParameter("cskSolNum"));
     ResultSet rs = ps.executeQuery(); %>
<html><head><title>Solution</title></head><body>
<% if (rs.next()) { %><h1><%= html(rs.getString(1)) %></h1><p><%= html(rs.getString(2)) %></p>
<%   ps = conn.prepareStatement("SELECT E.NAME, E.DESCRIPTION FROM CS_KB_SET_ELES S, CS_KB_ELEMENTS_B E"
                                + " WHERE E.ELEMENT_ID = S.ELEMENT_ID AND S.SET_ID = ? ORDER BY S.ELEMENT_ORDER");
     ps.setString(1, request.getParameter("cskSolNum"));
     rs = ps.executeQuery();
     while (rs.next()) { %><h2><%= html(rs.getString(1)) %></h2><p><%= html(rs.getString(2)) %></p><% }
   } else { %><h1>No solution <%= html(request.getParameter("cskSolNum")) %></h1><% }
   ps = conn.prepareStatement("SELECT WEB_HTML_CALL FROM FND_FORM_FUNCTIONS WHERE FUNCTION_NAME = ?");
   ps.setString(1, request.getParameter("kmViewReturnFunc"));
   rs = ps.executeQuery();
   if (rs.next()) { %><p><a href="<%= html(rs.getString(1)) %>"><%= html(request.getParameter("kmViewReturnLabel")) %></a></p><% } %>
</body></html>
<% } finally {
     TransactionScope.releaseConnection(conn);
   } %>
