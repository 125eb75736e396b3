/*
 * Posts a runnable to run on the view's next animation frame, using the API 16 View method.
 */
package com.raldenex.ryfitpro.view.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	public static void postOnAnimation(View v, Runnable runnable) {
		v.postOnAnimation(runnable);
	}

}
