package com.teltevik.util;

/**
 *<p>
 *Title:字符串Utils
 *</p>
 */
public class StringUtils{

// True for a non-null, non-empty string
public static boolean notEmpty(String string){
	return string!=null&&!string.equals("");
}
}
