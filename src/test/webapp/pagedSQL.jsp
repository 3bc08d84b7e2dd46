<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*, java.sql.*" %>
<%@ taglib uri="http://www.teltevik.com/tags" prefix="t" %>
<%
Connection connection = DriverManager.getConnection("jdbc:h2:mem:tags;DB_CLOSE_DELAY=-1", "sa", "sa");
Statement statement = connection.createStatement();
statement.execute("create table if not exists books (title varchar(40), author varchar(40))");
statement.execute("create table if not exists nobooks (title varchar(40), author varchar(40))");
statement.execute("merge into books key (title) values ('Emma', 'Austen'), ('Persuasion', 'Austen'), "
	+ "('Dubliners', 'Joyce'), ('Ulysses', 'Joyce'), ('Sanditon', 'Austen')");
statement.execute("create table if not exists shelf as select * from books");
statement.execute("merge into shelf key (author) values (null, 'Anonymous')");
connection.close();
// orderByName names this bean, orderByProperty its property
request.setAttribute("order", Collections.singletonMap("column", "title"));
String table = request.getParameter("empty") == null ? "books" : "nobooks";
String where = request.getParameter("or") == null ? "" : " where title = 'Emma' or title = 'Ulysses'";
%>
<html><body>
<% if (request.getParameter("plain") != null) { %>
<t:pagedSQLResultSet id="rows" sql="select title, author from shelf" pageSize="9" driver="org.h2.Driver" url="jdbc:h2:mem:tags;DB_CLOSE_DELAY=-1" user="sa" password="sa">
</t:pagedSQLResultSet>
<% } %>
<t:pagedSQLResultSet id="rows" sql='<%= "select title, author from " + table + where %>' conditions="author" pageSize="2"
	orderByName="order" orderByProperty="column" driver="org.h2.Driver" url="jdbc:h2:mem:tags;DB_CLOSE_DELAY=-1" user="sa" password="sa">
<% for (Iterator i = ((List) request.getAttribute("rows")).iterator(); i.hasNext();) { %>[<%= i.next() %>]<% } %>
</t:pagedSQLResultSet>
</body></html>
