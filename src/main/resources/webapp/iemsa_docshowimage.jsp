<%-- A stored file (FND_LOBS) by its id ("cid"), or by its place in the list of images the last shown document named ("cidListCount"). --%><%@ page trimDirectiveWhitespaces="true" import="oracle.apps.iem.solo.kb.KBase, java.util.List" %><%
String fileID = request.getParameter("cid");
if (fileID == null && request.getParameter("cidListCount") != null)
    fileID = (String) ((List) session.getAttribute("cidListSession")).get(Integer.parseInt(request.getParameter("cidListCount")));
new KBase().downloadFile(fileID, response);
%>