/*
 * A loading dialog built entirely in code: a vertical, centered layout holds a looping frame
 * animation above a loading label, styled by R.style.my_dialog.
 */
package com.raldenex.chronocloudprojectlibs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.R;

/**
 * 功能：网络访问时的加载对话框（逐帧动画加"加载中"文字）
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.my_dialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(context);
		AnimationDrawable animation = new AnimationDrawable();
		int[] frames = { R.drawable.loading1, R.drawable.loading2, R.drawable.loading3, R.drawable.loading4,
				R.drawable.loading5, R.drawable.loading6, R.drawable.loading7, R.drawable.loading8,
				R.drawable.loading9, R.drawable.loading10, R.drawable.loading11 };
		for (int frame : frames) {
			// Eleven frames at 100 ms each make one loop last 1.1 seconds.
			animation.addFrame(context.getResources().getDrawable(frame), 100);
		}
		animation.setOneShot(false);
		image.setImageDrawable(animation);
		layout.addView(image);
		TextView text = new TextView(context);
		text.setText(R.string.text_loading);
		layout.addView(text);
		setContentView(layout);
		// Touches outside the dialog do not dismiss it. The animation is started in the
		// constructor, so it is already running when show is called.
		setCanceledOnTouchOutside(false);
		animation.start();
	}
}
