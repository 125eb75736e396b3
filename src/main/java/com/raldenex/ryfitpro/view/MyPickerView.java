/*
 * Extends the wheel picker with index-based selection and reading. After the normal rows it draws
 * a centre decoration: a small dot acting as a decimal point, a centred text label, or both. Reads
 * clamp the index first, so a list shrunk in place never yields an out-of-range index.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 滚轮选择器（个人信息用）：在 PickerView 上按下标选中、读取当前项，
 * 并可在中心画一个小圆点（小数点）或一段中间文字（作分隔列用）。
 */
public class MyPickerView extends PickerView {

	/** 中间文字 */
	private String mMiddleLabel;
	/** 是否在中心画圆点 */
	private boolean mCircle;

	public MyPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按下标选中，越界（如 -1）时收拢到范围内
	 */
	public void setCurrent(int index) {
		// Negative values become 0 here, and values past the end are pulled back by clampIndex.
		// With five items, 9 becomes 4 and -1 becomes 0.
		mCurrent = Math.max(0, index);
		clampIndex();
		invalidate();
	}

	/**
	 * 当前选中的文字，无数据时为 null
	 */
	public String getCurrent() {
		clampIndex();
		// An empty list gives null; otherwise the item at the clamped index.
		return mDataList.size() > 0 ? mDataList.get(mCurrent) : null;
	}

	/**
	 * 当前选中的下标
	 */
	public int getPosition() {
		clampIndex();
		return mCurrent;
	}

	/**
	 * 在中心画一段文字（如 "kg"）
	 */
	public void setMiddelLbel(String label) {
		mMiddleLabel = label;
		invalidate();
	}

	/**
	 * 在中心画一个小圆点（小数点）
	 */
	public void setCircle(boolean circle) {
		mCircle = circle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The decoration is drawn after the rows in dark grey. The paint's size and colour are
		// reset by the rows on the next draw.
		mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		if (mCircle) {
			// The dot sits a quarter of the largest text size below centre, with a radius of one
			// tenth of it. In a 200 px tall view the row is 40 and the text 28, so the offset is 7
			// and the radius 2.8.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f + maxTextSize() / 4, maxTextSize() / 10, mPaint);
		}
		if (mMiddleLabel != null) {
			mPaint.setTextSize(maxTextSize() * 0.7f);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the text on the middle line, using
			// the CENTER alignment the base class keeps on mPaint.
			canvas.drawText(mMiddleLabel, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	/**
	 * 选中回调，滚动停稳后触发；v 为本选择器
	 */
	public interface onSelectListener extends PickerView.onSelectListener {
	}
}
