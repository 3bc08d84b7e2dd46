/*
 * Validation helpers for comparing a submitted code with a session attribute, a loose e-mail
 * pattern check, and ID card numbers of 15 digits, or of 17 digits followed by a digit or X check
 * character. Card numbers must pass the pattern, then an 18-character checksum when it applies,
 * then a birth-date check through DateUtils.
 */
package com.teltevik.util;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 *<p>
 *Title:验证Utils
 *</p>
 */
public class ValidateUtils{
	
public static boolean checkValidateNumber(HttpServletRequest request,String validateNumberName,String validateNumber){
	Object numberInSession=request.getSession().getAttribute(validateNumberName);
	String number=null;
	if(numberInSession!=null){
		number=(String)numberInSession;
		}
	// validateNumber must be non-null. An absent session attribute gives null, which never equals
	// it, so the result is false.
	return validateNumber.equals(number);
}

public static boolean isEmail(String mail){
	String regex="^\\S+@\\S+\\.\\S+$";
	return Pattern.matches(regex,mail);
}

public static boolean isIDCard(String cardNo){
	boolean is=true;
	String regex1="^\\d{15}$";
	String regex2="^\\d{17}[\\dX]$";
	is=Pattern.matches(regex1,cardNo)||Pattern.matches(regex2,cardNo);
	if(is){
		String areaCode=cardNo.substring(0,6);
		String yearCode="";
		String monthCode="";
		String dayCode="";
		String sexCode="";
		// The 18-character form has a four-digit year at positions 6 to 9. The 15-digit form has a
		// two-digit year, which is passed as is, so "85" becomes year 85.
		if(cardNo.length()>15){
			yearCode=cardNo.substring(6,10);
			monthCode=cardNo.substring(10,12);
			dayCode=cardNo.substring(12,14);
			sexCode=cardNo.substring(14,17);
			// The checksum result replaces is, so a wrong check character skips the later checks
			// through the short-circuit in the condition below.
			is=validCheckSum(cardNo);
			}else{
			yearCode=cardNo.substring(6,8);
			monthCode=cardNo.substring(8,10);
			dayCode=cardNo.substring(10,12);
			sexCode=cardNo.substring(12,15);
			}
		// parseInt cannot fail here, because the patterns guarantee digits in these positions.
		if(is&&(!checkBirthCode(Integer.parseInt(yearCode),Integer.parseInt(monthCode),Integer.parseInt(dayCode))||!checkSexCode(sexCode)||!checkAreaCode(areaCode))){
			is=false;
			}
		}
	return is;
}

// Weighted checksum of the first 17 digits, compared with the 18th character
private static boolean validCheckSum(String cardNo){
	boolean ok=true;
	// The first 17 digits are multiplied by these weights and summed, and the sum modulo 11
	// indexes mask. A remainder of 0 expects '1', and a remainder of 2 expects 'X'.
	int[] base={7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2};
	char[] mask={'1','0','X','9','8','7','6','5','4','3','2'};
	int checkSum=0;
	for(int i=0;i<17;i++){
		// For a digit character, getNumericValue returns its value, so '7' gives 7.
		checkSum+=Character.getNumericValue(cardNo.charAt(i))*base[i];
		}
	if(mask[checkSum%11]!=cardNo.charAt(17)){
		ok=false;
		}
	return ok;
}

private static boolean checkAreaCode(String areaCode){
	return true;
}

private static boolean checkSexCode(String sexCode){
	return true;
}

private static boolean checkBirthCode(int year,int month,int day){
	return DateUtils.isValidDate(year,month,day);
}
}
