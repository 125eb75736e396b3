/*
 * Shows short Toast messages; a String argument picks the centred overload.
 */
package com.raldenex.ryfitpro.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, CharSequence text) {
		// Java selects the String overload for String arguments, so this uncentred version is
		// reached only for other CharSequence types.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 居中显示toast
	 * @param context
	 * @param text
	 */
	public static void show(Context context, String text) {
		// Centred with zero offset on both axes.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}
}
