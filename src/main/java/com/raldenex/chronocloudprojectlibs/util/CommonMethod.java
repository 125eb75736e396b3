/*
 * Static helpers for blank checks, email and mobile-number patterns, and screen width.
 */
package com.raldenex.chronocloudprojectlibs.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Collection;

/**
 * 功能：常用的校验与界面方法
 */
public class CommonMethod {

	public static boolean isNull(Object object) {
		if (object == null) {
			return true;
		}
		if (object instanceof Collection) {
			return ((Collection<?>) object).isEmpty();
		}
		// Any other object counts as blank when its text is only whitespace: "  " gives true, the
		// number 0 gives false.
		return object.toString().trim().length() == 0;
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean isPhone(String phone) {
		// Needs exactly 11 digits, starting with 1 and then a digit from 3 to 9, so 13812345678
		// passes and 12812345678 fails.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static int getDisplayWidth(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException.
		return ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	}

	public static void measureView(View v) {
		MUtils.measureView(v);
	}
}
