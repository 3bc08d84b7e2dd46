<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" import="com.teltevik.util.*" %>
<%
org.h2.jdbcx.JdbcDataSource dataSource = new org.h2.jdbcx.JdbcDataSource();
dataSource.setURL("jdbc:h2:mem:fetch");
application.setAttribute("dataSource", dataSource);
application.setAttribute("pool", com.teltevik.sql.ConnectionPool.newInstance(Properties.load("com.teltevik.sql.pool")));
application.setAttribute("contextString", "c");
session.setAttribute("userID", "u1");
session.setAttribute("sessionString", "s");
request.setAttribute("requestString", "r");
%>
pool=<%= FetchObject.fetchConnectionPool(request, "pool") != null %>,<%= FetchObject.fetchConnectionPool(request, "none") %>
dataSource=<%= FetchObject.fetchDataSource(request, "dataSource") == dataSource %>
user=<%= FetchObject.fetchUserID(request, "userID") %>
strings=<%= FetchObject.fetchString_request(request, "requestString") %><%= FetchObject.fetchString_session(request, "sessionString") %><%= FetchObject.fetchString_context(request, "contextString") %>
path=<%= FetchObject.fetchRealPath(request, "\\images/logo") %>
