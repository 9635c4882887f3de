<%-- A knowledge-base document (itemID, repository MES or SMS) as the knowledge base shows it: its text, its images linked to iemsa_docshowimage.jsp. --%><%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" import="oracle.apps.iem.solo.kb.*" %><%
KItem item = new KBase().getKItem(request.getParameter("itemID"),
                                  request.getParameter("repository") == null ? "MES" : request.getParameter("repository"));
if (item == null)
    response.sendError(404, "No such document: " + request.getParameter("itemID"));
else
    out.print(item.getContent());
%>