package com.teltevik.util;

public class ByteLength{

/**
 * Uses the platform default charset, so the count for non-ASCII text depends on the JVM's
 * encoding.
 */
public static int getLength(String source){
	return source.getBytes().length;
	}

// Cuts the string before the first character that makes its byte length exceed length
public static String substring(String source,int length){
	String result=source;
	StringBuffer stringBuffer=new StringBuffer();
	char[] charElementList=source.toCharArray();
	for(int i=0;i<charElementList.length;i++){
		stringBuffer.append(charElementList[i]);
		if(stringBuffer.toString().getBytes().length>length){
			result=stringBuffer.substring(0,i);
			break;
			}
		}
	return result;
	}

// Byte-based substring between startIndex and endIndex
public static String substring(String source,int startIndex,int endIndex){
	// temp is the longest prefix that fits in startIndex bytes. If it falls short, a multi-byte
	// character straddles startIndex and is skipped with the +1.
	String temp=substring(source,startIndex);
	if(temp.getBytes().length<startIndex){
		temp=source.substring(temp.length()+1,source.length());
		}else{
			temp=source.substring(temp.length(),source.length());
			}
	return substring(temp,endIndex-startIndex);
	}
	
}
