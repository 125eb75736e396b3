/*
 * Helpers for views and formatting: measuring a View before layout so its measured size can be
 * read, formatting a number with a DecimalFormat pattern, and turning a timestamp string in
 * seconds or milliseconds into formatted date text.
 */
package com.raldenex.chronocloudprojectlibs.util;

import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MUtils {
	public static void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means UNSPECIFIED with size 0, so a fixed p.width gives an EXACTLY
		// spec and MATCH_PARENT or WRAP_CONTENT leave the width unconstrained.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		// Only a positive fixed height is enforced; MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall
		// to UNSPECIFIED, so the view reports its content height.
		if (tempHeight > 0) {
			height = View.MeasureSpec.makeMeasureSpec(tempHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		v.measure(width, height);
	}

	public static String getDToSDeci(String pattern, Object object) {
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(object);
	}

	/**
	 * 将时间戳转换为时间
	 * 
	 * @param cc_time 时间戳（秒或毫秒），为空时使用当前时间
	 * @param mPattern 时间格式，为空时使用 yyyy-MM-dd HH:mm:ss
	 * @return 格式化后的时间
	 */
	public static String getDate(String cc_time, String mPattern) {
		if (cc_time == null) {
			cc_time = System.currentTimeMillis() + "";
		}
		String pattern = "yyyy-MM-dd HH:mm:ss";
		if (mPattern != null && !mPattern.equals("")) {
			pattern = mPattern;
		}
		// A 10-digit value is read as seconds, so 1234567890 becomes 1234567890000 ms; any other
		// length is used as milliseconds.
		if (cc_time.length() == 10) {
			cc_time += "000";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);// 这里修改转化格式
		// Input that is not numeric makes Long.valueOf throw NumberFormatException.
		return sdf.format(new Date(Long.valueOf(cc_time)));
	}
}
