/*
 * Reads and writes string and boolean values in one private preferences file named by NAME. The
 * getters return the given default when the key is absent.
 */
package com.raldenex.chronocloudprojectlibs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能：SharedPreferences的存取
 */
public class SharePreferencesUtil {
	private static final String NAME = "ryfit";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void addString(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk once the call returns. Its success
		// result is ignored.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void addBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
