/*
 * Formats a date through MUtils.getDate, passing null as the first argument along with the given
 * pattern.
 */
package com.raldenex.chronocloudprojectlibs.util;

/**
 * 功能：时间工具
 */
public class TimeUtil {

	/**
	 * 功能描述：按格式取当前时间
	 */
	public static String getDate(String pattern) {
		return MUtils.getDate(null, pattern);
	}
}
