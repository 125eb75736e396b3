/*
 * Static wrappers around android.util.Log that send every message under one shared tag and drop it
 * when logging is switched off. setTag changes the tag and the switch for all later calls from any
 * caller, because both live in static fields with no synchronization.
 */
package com.raldenex.chronocloudprojectlibs.util;

import android.util.Log;

/**
 * 日志打印工具类
 */
public class LogManager {
	/** 日志显示标签*/
	public static String tag = "info";
	/**
	 * Switch read by every logging method; it starts true, so messages appear until setTag passes
	 * false.
	 */
	private static boolean isLog = true;
	/**
	 * 设置日志显示标签
	 * 
	 * @param tags
	 *            日志显示标签
	 * @param isLogs
	 *            是否打印日志
	 */
	public static void setTag(String tags, boolean isLogs) {
		tag = tags;
		isLog = isLogs;
	}

	/**
	 * Each method checks isLog before forwarding, but the caller has already built the message
	 * string by then.
	 */
	public static void i(String msg) {
		if (isLog) {
			Log.i(tag, msg);
		}
	}

	public static void i(String msg, Throwable tr) {
		if (isLog) {
			Log.i(tag, msg, tr);
		}
	}

	public static void e(String msg) {
		if (isLog) {
			Log.e(tag, msg);
		}
	}

	public static void e(String msg, Throwable tr) {
		if (isLog) {
			Log.e(tag, msg, tr);
		}
	}

	public static void w(String msg) {
		if (isLog) {
			Log.w(tag, msg);
		}
	}

	public static void w(Throwable tr) {
		if (isLog) {
			Log.w(tag, tr);
		}
	}

	public static void w(String msg, Throwable tr) {
		if (isLog) {
			Log.w(tag, msg, tr);
		}
	}

	public static void d(String msg) {
		if (isLog) {
			Log.d(tag, msg);
		}
	}

	public static void d(String msg, Throwable tr) {
		if (isLog) {
			Log.d(tag, msg, tr);
		}
	}

	public static void v(String msg) {
		if (isLog) {
			Log.v(tag, msg);
		}
	}

	public static void v(String msg, Throwable tr) {
		if (isLog) {
			Log.v(tag, msg, tr);
		}
	}
}
