<%@ page contentType="image/jpeg" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="http://www.teltevik.com/tags" prefix="t" %>
<t:displayValidateNumber width="60" height="20" amountOfChars="4" id="code" contentString='<%= request.getParameter("chars") %>'/>
