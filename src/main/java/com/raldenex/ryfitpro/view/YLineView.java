/*
 * A transparent overlay that draws one vertical marker line, with a small circle at each end,
 * across a chart area. While a finger is down or moving inside the horizontal band between margin
 * + textSize and width - margin, mode is true and the line follows the finger. Otherwise, if
 * setTimeIndex has given an index other than -1, the line sits at the center of that slot out of
 * 48 equal slots.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.raldenex.ryfitpro.R;

/**
 *  Y 轴
 */

public class YLineView extends View {
	/**
	 * y轴上，图像最高部
	 */
	private float topY;
	/**
	 * y轴上，图像最底部
	 */
	private float bottomY;
	/**
	 * Last touch position; the getX and getY overrides below return these in place of the view's
	 * own position.
	 */
	private float x;
	private float y;
	private boolean mode;
	private float margin;
	private float textSize;
	private Paint paint;
	private int timeIndex;

	public YLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}

	public YLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	public YLineView(Context context) {
		super(context);
		initData();
	}

	private void initData() {
		timeIndex = -1;
		mode = false;
		// The cast to int drops fractional pixels before the value is stored as a float.
		margin = (int) getResources().getDimension(R.dimen.dimen_30);
		textSize = (int) getResources().getDimension(R.dimen.dimen_12);

		setPaint();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();
			// A DOWN outside the band leaves mode as it was, false after the previous UP.
			if (x > margin + textSize && x < getWidth() - margin ) {
				mode = true;
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger hides the follow line, so the timeIndex marker shows again if one
			// is set.
			mode = false;
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			y = event.getY();
			if (x > margin + textSize && x < getWidth() - margin ) {
				mode = true;
				postInvalidate();
			}else {
				mode = false;
				postInvalidate();
			}
			
			break;
		default:
			break;
		}
		// The whole gesture is consumed, clickable or not, so the MOVE and UP events that follow
		// the DOWN arrive here too.
		super.onTouchEvent(event);
		return true;
	}

	

	private void setPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		
		paint.setStrokeWidth(getResources().getDimension(
				R.dimen.dimen_1));
		paint.setColor(getResources().getColor(R.color.color_52d1e7));

	}

	@Override
	protected void onDraw(Canvas canvas) {

		drawYLine(canvas);
		super.onDraw(canvas);
	}

	private void drawYLine(Canvas canvas) {
		// Example: with height 300 and margin 30, the line runs from y = 30 to y = 240.
		bottomY = (getMeasuredHeight() - margin * 2);
		topY = margin;
       // In raw pixels, not scaled by density.
       int radius= 5;
		if (mode) {
			canvas.drawLine(x, topY, x, bottomY, paint);
			canvas.drawCircle(x,topY,radius,paint);
			canvas.drawCircle(x,bottomY,radius,paint);
		} else if(timeIndex != -1){
			// 48 个时间段平均分布在图表宽度上
			float averageDis = (getWidth()-margin*2-textSize)/48;
			// Example: width 600, margin 30, textSize 12 gives averageDis (600 - 60 - 12) / 48 =
			// 11, so index 0 lands at 30 + 12 + 5.5 = 47.5 and index 47 at 564.5.
			float xx = margin + textSize + averageDis/2+timeIndex*averageDis;
			Log.e("xx", xx+"      "+timeIndex);
			canvas.drawLine(xx, topY, xx, bottomY, paint);
			canvas.drawCircle(xx,topY,radius,paint);
			canvas.drawCircle(xx,bottomY,radius,paint);
		}

	}



	@Override
	public float getX() {
		return x;
	}


	@Override
	public float getY() {
		return y;
	}


	public float getMargin() {
		return margin;
	}



	public float getTextSize() {
		return textSize;
	}

	/**
	 * Passing -1 hides the resting marker; postInvalidate schedules the redraw, so this may be
	 * called off the UI thread.
	 */
	public void setTimeIndex(int timeIndex) {
		this.timeIndex = timeIndex;
		postInvalidate();
	}

}
