package com.teltevik.util;

/**
 *<p>
 *Title:日期Utils
 *</p>
 */
public class DateUtils{

// True when the calendar date exists (month 1-12, the day within that month, leap years)
public static boolean isValidDate(int year,int month,int day){
	boolean valid=false;
	int[] daysOfMonth={31,28,31,30,31,30,31,31,30,31,30,31};
	if(month>=1&&month<=12&&day>=1){
		int maxDay=daysOfMonth[month-1];
		if(month==2&&((year%4==0&&year%100!=0)||year%400==0)){
			maxDay=29;
			}
		valid=day<=maxDay;
		}
	return valid;
}
}
