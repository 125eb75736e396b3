/*
 * String and date helpers: a blank check, parsing of yyyy-MM-dd text, age from a birth date, and
 * the current time as text.
 */
package com.raldenex.ryfitpro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串与日期工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty, so "  " is empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 将 yyyy-MM-dd 格式的字符串转为日期，空串或格式不符时返回null
	 */
	public static Date StrToDate(String str) {
		if (isEmpty(str)) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按生日计算周岁，生日为空时返回0
	 */
	public static int getAgeByBirthday(Date birthday) {
		if (birthday == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		// The year difference is reduced by one if the birthday's day-of-year has not yet been
		// reached. Born on day 200, checked on day 100 thirty years later: 30 - 1 = 29.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		// A birth date in the future gives a negative difference, which is clamped to 0.
		return Math.max(age, 0);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		// A new SimpleDateFormat is made per call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 当前秒数 ss
	 */
	public static String getCuurentSecond() {
		// Only the seconds field, two digits from 00 to 59.
		return new SimpleDateFormat("ss").format(new Date());
	}
}
