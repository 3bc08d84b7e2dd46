<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.teltevik.com/tags" prefix="t" %>
<%
com.teltevik.model.Page pager = new com.teltevik.model.Page(10);
pager.autoInit(35);
if (request.getParameter("CurrentPageNumber") != null) {
	pager.jumpto(Integer.parseInt(request.getParameter("CurrentPageNumber")));
}
request.setAttribute("pager", pager);
%>
<html><body>
<form name="listForm" action="pageController.jsp">
<t:pageController name="pager" form="listForm" currentPageName="CurrentPageNumber"/>
</form>
</body></html>
