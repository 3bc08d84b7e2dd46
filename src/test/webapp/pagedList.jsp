<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %>
<%@ taglib uri="http://www.teltevik.com/tags" prefix="t" %>
<%
List items = new ArrayList();
for (int i = 1; i <= 7; i++) {
	items.add("item" + i);
}
String kind = request.getParameter("kind");
if ("array".equals(kind)) {
	request.setAttribute("items", new int[] { 1, 2, 3, 4, 5, 6, 7 });
} else if ("map".equals(kind)) {
	request.setAttribute("items", Collections.singletonMap("key", "value"));
} else if ("enumeration".equals(kind)) {
	request.setAttribute("items", Collections.enumeration(items));
} else {
	request.setAttribute("items", items);
}
%>
<html><body>
<t:pagedCollection name="items" id="rows" pageSize="3">
<% for (Iterator i = ((List) request.getAttribute("rows")).iterator(); i.hasNext();) { %>[<%= i.next() %>]<% } %>
</t:pagedCollection>
</body></html>
