/*
 * Reads typed values from request, session and servlet-context attributes, and maps
 * context-relative paths onto the file system. Every lookup except fetchString_request goes
 * through request.getSession(), which creates a session if none exists yet. Each fetcher returns
 * null when the attribute is absent and casts it otherwise, so an attribute of another type throws
 * ClassCastException.
 */
package com.teltevik.util;

import com.teltevik.sql.ConnectionPool;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

/**
 *<p>
 *Title:对象获取Utils
 *</p>
 */
public class FetchObject{

public static ConnectionPool fetchConnectionPool(HttpServletRequest request,String attr_name){
	ConnectionPool connectionPool=null;
	Object object_connectionPool=request.getSession().getServletContext().getAttribute(attr_name);
	if(object_connectionPool!=null){
		connectionPool=(ConnectionPool)object_connectionPool;
	}
	return connectionPool;
	}

public static DataSource fetchDataSource(HttpServletRequest request,String attr_name){
	DataSource dataSource=null;
	Object object_dataSource=request.getSession().getServletContext().getAttribute(attr_name);
	if(object_dataSource!=null){
		dataSource=(DataSource)object_dataSource;
	}
	return dataSource;
}

public static String fetchUserID(HttpServletRequest request,String attr_name){
	String userID=null;
	Object object_userID=request.getSession().getAttribute(attr_name);
	if(object_userID!=null){
		userID=(String)object_userID;
	}
	return userID;
}

public static String fetchRealPath(HttpServletRequest request,String contextRelativedPath){
	// getRealPath(File.separator) gives the web application's root directory. formatPath turns
	// "/WEB-INF/conf" into "WEB-INF/conf/" on Unix before it is appended.
	String contextRoot=request.getSession().getServletContext().getRealPath(File.separator);
	return contextRoot+formatPath(contextRelativedPath);
	}

private static String formatPath(String path){
	String temp="";
	// When StringUtils.notEmpty rejects the path, the result is "", so fetchRealPath returns the
	// context root alone.
	if(StringUtils.notEmpty(path)){
		// Both slash kinds are normalised, so paths written in either style work on any platform.
		temp=path.replace("/",File.separator).replace("\\",File.separator);
		// Only one leading separator is removed, which keeps the path relative to the root.
		if(temp.indexOf(File.separator)==0){
			temp=temp.substring(1,temp.length());
			}
		// A separator is appended when the path does not already end with one, so callers can
		// concatenate a file name directly.
		if(temp.lastIndexOf(File.separator)<(temp.length()-1)){
			temp=temp+File.separator;
			}
		}
	return temp;
	}
	
public static String fetchString_request(HttpServletRequest request,String attr_name){
	String str=null;
	Object object_str=request.getAttribute(attr_name);
	if(object_str!=null){
		str=(String)object_str;
	}
	return str;
}

public static String fetchString_session(HttpServletRequest request,String attr_name){
	String str=null;
	Object object_str=request.getSession().getAttribute(attr_name);
	if(object_str!=null){
		str=(String)object_str;
	}
	return str;
}

public static String fetchString_context(HttpServletRequest request,String attr_name){
	String str=null;
	Object object_str=request.getSession().getServletContext().getAttribute(attr_name);
	if(object_str!=null){
		str=(String)object_str;
	}
	return str;
}
}
