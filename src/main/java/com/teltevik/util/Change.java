/*
 * Static string helpers for re-decoding text between charsets, swapping null, empty or chosen
 * values, stripping spaces, stepping a string to its next value over a caller-given alphabet,
 * joining and splitting, and converting bytes to and from text with two characters per byte. The
 * charset methods and the fixed-length increment log failures through Logger instead of throwing,
 * and return null or the partly changed string. The byte-to-text and text-to-byte pairs fall back
 * to upper-case hexadecimal when the alphabet is null or shorter than 16, so the encode and decode
 * sides must be given the same alphabet.
 */
package com.teltevik.util;

import com.teltevik.model.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.StringTokenizer;

/**
 *<p>
 *Title:字符转换类
 *</p>
 */
public class Change{

public static String codeChange_8859ToGBK(String stringToChange){
	String result=null;
	if(stringToChange!=null){
		try{
			// Each char is turned back into its single ISO-8859-1 byte, and those bytes are then
			// decoded as GBK. This recovers text whose GBK bytes were earlier read as ISO-8859-1.
			// Null input and any failure both give null.
			result=new String(stringToChange.getBytes("ISO-8859-1"),"GBK");
		}catch(UnsupportedEncodingException ueex){
			ueex.printStackTrace();
			Logger.error(ueex.getMessage(),ueex);
		}catch(Exception ex){
			ex.printStackTrace();
			Logger.error(ex.getMessage(),ex);
		}
		}
	return result;
	}
	
public static String codeChange_GBKTo8859(String stringToChange){
	String result=null;
	if(stringToChange!=null){
		try{
			// Inverse of the method above: the GBK bytes are wrapped one byte per char, so the
			// result can be sent through an ISO-8859-1 channel and later restored with
			// codeChange_8859ToGBK.
			result=new String(stringToChange.getBytes("GBK"),"ISO-8859-1");
		}catch(UnsupportedEncodingException ueex){
			ueex.printStackTrace();
			Logger.error(ueex.getMessage(),ueex);
		}catch(Exception ex){
			ex.printStackTrace();
			Logger.error(ex.getMessage(),ex);
		}
		}
	return result;
	}

public static String codeChange(String stringToChange,String originalCode,String targetCode){
	String result=null;
	if(stringToChange!=null){
		try{
			// An unknown charset name raises UnsupportedEncodingException, which is logged, and
			// null is returned.
			result=new String(stringToChange.getBytes(originalCode),targetCode);
		}catch(UnsupportedEncodingException ueex){
			ueex.printStackTrace();
			Logger.error(ueex.getMessage(),ueex);
		}catch(Exception ex){
			ex.printStackTrace();
			Logger.error(ex.getMessage(),ex);
		}
		}
	return result;
	}
	
public static String stringChange_nullToNullString(String stringToChange){
	return stringToChange==null?"":stringToChange;
	}

public static String stringChange_nullStringToNull(String stringToChange){
	String result=stringToChange;
	// Only the exact empty string becomes null; a string of spaces is kept as it is.
	if(stringToChange!=null&&stringToChange.equals("")){
		result=null;
		}
	return result;
	}

public static String stringChange_nullToSpecial(String stringToChange,String specialString){
	return stringToChange==null?specialString:stringToChange;
	}
	
public static String stringChange_nullStringToSpecialString(String stringToChange,String specialString){
	String result=stringToChange;
	if(stringToChange!=null&&stringToChange.equals("")){
		result=specialString;
		}
	return result;
	}
	
public static String stringChange(String stringToChange,String equalString,String specialString){
	String result=stringToChange;
	// equals is called on the input, so a null input stays null even when equalString is null.
	if(stringToChange!=null&&stringToChange.equals(equalString)){
		result=specialString;
		}
	return result;
	}
	
public static String stringChange_kickAllSpace(String stringToChange){
	String result=null;
	if(stringToChange!=null){
		StringBuffer temp=new StringBuffer();
		for(int i=0;i<stringToChange.length();i++){
			char ch=stringToChange.charAt(i);
			// Only the ASCII space is dropped; tabs, newlines and other whitespace are kept.
			if(ch!=' '){
				temp.append(ch);
				}
			}
		result=new String(temp);
		}
	return result;
	}
	
/**
 * Treats origin as a fixed-width number whose digits are positions in chars and adds one, carrying
 * leftward through levelup. With chars "0123456789", "129" gives "130": '9' is the last symbol, so
 * it wraps to '0' and sets a carry, and then '2' becomes '3'. On "99" every place wraps and the
 * overflow is logged, giving "00". A symbol missing from chars stops the walk with a logged error,
 * but places already wrapped stay changed. An empty origin fails on levelup[-1] and returns "".
 */
public static String stringChange_increase_lengthUnChanged(String origin,char[] chars){
	String temp=new String(chars);
	char[] tempChars=origin.toCharArray();
	try{
		int[] levelup=new int[tempChars.length];
		levelup[levelup.length-1]=1;
		for(int i=tempChars.length-1;i>=0;i--){
			if(levelup[i]==1){
				// A symbol counts as the highest digit when its first position in chars is the
				// last index.
				if(temp.indexOf(tempChars[i])!=-1&&temp.indexOf(tempChars[i])>=temp.length()-1){
					tempChars[i]=chars[0];
					if(i<=0){
						throw new Exception("Overflow : maximum has arrived");
				  	}
					levelup[i-1]=1;
					}else{
					if(temp.indexOf(tempChars[i])==-1){
						throw new Exception("The chars given do not contain all characters of the string to change");
				  	}
					tempChars[i]=temp.charAt(temp.indexOf(tempChars[i])+1);
				  	}
				}
			}
	}catch(Exception ex){
		ex.printStackTrace();
		Logger.error(ex.getMessage(),ex);
	}
	return new String(tempChars);
	}
	
/**
 * Same increment, except that chars[0] is first prepended as an extra leading digit so a carry out
 * of the top place can lengthen the result. "99" becomes "099" and then "100". "129" becomes
 * "0129" and then "0130", and that leading chars[0] is stripped again, giving "130".
 */
public static String stringChange_increase(String origin,char[] chars){
	String temp=new String(chars);
	char[] tempChars=new char[origin.length()+1];
	tempChars[0]=chars[0];
	for(int i=1;i<tempChars.length;i++){
		tempChars[i]=origin.charAt(i-1);
  	}
	int[] levelup=new int[tempChars.length];
	levelup[levelup.length-1]=1;
	for(int i=tempChars.length-1;i>=0;i--){
		if(levelup[i]==1){
			// A symbol that is not in chars has index -1, so it takes the else branch and becomes
			// chars[0] without a carry.
			if(temp.indexOf(tempChars[i])>=temp.length()-1){
				tempChars[i]=chars[0];
				if(i>0){
				levelup[i-1]=1;
			  }
					}else{
					tempChars[i]=temp.charAt(temp.indexOf(tempChars[i])+1);
		  		}
			}
  	}
	String returnString=null;
	// The extra digit is kept only when a carry reached it.
	if(tempChars[0]==chars[0]){
		returnString=new String(tempChars).substring(1,tempChars.length);
		}else{
		returnString=new String(tempChars);
		}
	return returnString;
	}

/**
 * An empty array gives "". A null element is appended as the text "null".
 */
public static String join(String[] array,String seperator){
	StringBuffer result=new StringBuffer();
	for(int i=0;i<array.length;i++){
		result.append(array[i]);
		if(i<array.length-1){
			result.append(seperator);
			}
		}
	return new String(result);
	}

public static String join(List list,String seperator){
	StringBuffer result=new StringBuffer();
	for(int i=0;i<list.size();i++){
		result.append(list.get(i));
		if(i<list.size()-1){
			result.append(seperator);
			}
		}
	return new String(result);
	}

public static String[] split(String stringToChange,String seperator){
	// StringTokenizer treats every character of seperator as a delimiter and skips empty tokens,
	// so "a,,b" split on "," gives two elements, not three.
	StringTokenizer stringTokenizer=new StringTokenizer(stringToChange,seperator);
	String[] result=new String[stringTokenizer.countTokens()];
	for(int i=0;stringTokenizer.hasMoreTokens();i++){
		result[i]=stringTokenizer.nextToken();
		}
	return result;
	}
	
public static String bytesChange_bytesToHexChars(byte[] bytes){
	String result=null;
	if(bytes!=null){
		result="";
		for(int i=0;i<bytes.length;i++){
			// Masking with 0xff makes the byte unsigned, so -1 becomes "ff" and not a
			// sign-extended value. A single digit is padded, so 10 becomes "0a", and the whole
			// string is upper-cased at the end.
			String temp=Integer.toHexString(bytes[i]&0xff);
			if(temp.length()<=1){
				result=result+"0"+temp;
				}else{
				result=result+temp;
				}
			}
		result=result.toUpperCase();
		}
	return result;
	}
	
public static String bytesChange_bytesToSpecialChars(byte[] bytes,char[] specialChars){
	String result=null;
	// When the alphabet is usable but bytes is null, the result is null. Only the first 16
	// characters of the alphabet are used.
	if(specialChars!=null&&specialChars.length>=16){
		if(bytes!=null){
			char[] tempChars=new char[bytes.length*2];
			int index=0;
			for(int i=0;i<bytes.length;i++){
				// The byte is widened to int with its sign, but after >>>4 the 0x0f mask keeps
				// only the high nibble, so -1 still maps to specialChars[15].
				tempChars[index++]=specialChars[(bytes[i]>>>4)&0x0f];
				tempChars[index++]=specialChars[bytes[i]&0x0f];
				}
			result=new String(tempChars);
			}
		}else{
		result=bytesChange_bytesToHexChars(bytes);
		}
	return result;
	}
	
public static byte[] bytesChange_hexCharsToBytes(String hexChars){
	byte[] result=null;
	if(hexChars!=null){
		// A character that is not in this table leaves its slot at 0 and is read as '0'. An
		// odd-length input drops its last character, because the result holds length/2 bytes.
		char[] defaultChars={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		hexChars=hexChars.toUpperCase();
		result=new byte[hexChars.length()/2];
		char[] tempChars=hexChars.toCharArray();
		int[] tempInt=new int[tempChars.length];
		for(int i=0;i<tempChars.length;i++){
			for(int j=0;j<defaultChars.length;j++){
				if(tempChars[i]==defaultChars[j]){
					tempInt[i]=j;
					break;
					}
				}
			}
		int index=0;
		for(int i=0;i+1<tempInt.length;i+=2){
			int temp=tempInt[i]*16+tempInt[i+1];
			// Pairs are combined high digit first. "FF" gives 255, which is stored as 255-256 =
			// -1, the same bits as the original byte.
			if(temp>=128){
				result[index++]=(byte)(temp-256);
				}else{
				result[index++]=(byte)temp;
		  	}
			}
		}
	return result;
	}
	
public static byte[] bytesChange_specialCharsToBytes(String stringToChange,char[] specialChars){
	byte[] result=null;
	if(specialChars==null||specialChars.length<16){
		result=bytesChange_hexCharsToBytes(stringToChange);
		}else if(stringToChange!=null){
		// Each character's digit value is its first position in the alphabet, which must match the
		// alphabet used by bytesChange_bytesToSpecialChars.
		char[] defaultChars=specialChars;
		result=new byte[stringToChange.length()/2];
		char[] tempChars=stringToChange.toCharArray();
		int[] tempInt=new int[tempChars.length];
		for(int i=0;i<tempChars.length;i++){
			for(int j=0;j<defaultChars.length;j++){
				if(tempChars[i]==defaultChars[j]){
					tempInt[i]=j;
					break;
					}
				}
			}
		int index=0;
		for(int i=0;i+1<tempInt.length;i+=2){
			int temp=tempInt[i]*16+tempInt[i+1];
			if(temp>=128){
				result[index++]=(byte)(temp-256);
				}else{
				result[index++]=(byte)temp;
		  	}
			}
		}
	return result;
	}
	
public static String realFilename(String filename,String suffix){
	// Every dot becomes a separator, so "com.a.b" with suffix "xml" gives "com/a/b.xml" on Unix. A
	// dot meant to be part of the name is converted too.
	String name=filename.replace(".",File.separator);
	name=name+"."+suffix;
	return name;
	}
}
