/*
 * Vertical wheel picker drawn entirely in onDraw from the data list, the selected index mCurrent
 * and a pixel offset mMoveLen. Touch drags feed moveBy, which shifts the offset and steps the
 * index whenever the offset passes half a row. On release, mScrollTask steps a Scroller fling
 * every 10 ms, eases the offset back to zero, then tells the listener the settled item. Subclasses
 * share mDataList, mCurrent and mPaint and call clampIndex before indexing, because the caller may
 * change the list in place.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：选中项居中、字大色深，上下相邻项渐小渐浅；拖动或快速滑动滚动，停稳后回调选中项。
 * 数据列表按引用保存，调用方原地改写列表后，选中下标在使用时收拢到新长度以内。
 */
public class PickerView extends View {

	/** 可见行数 */
	private static final int VISIBLE_ROWS = 5;

	/** 数据（按引用保存） */
	protected List<String> mDataList = new ArrayList<String>();
	/** 选中下标 */
	protected int mCurrent;
	/** 画笔 */
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 选中项相对中心的偏移（像素，向下为正） */
	private float mMoveLen;
	/**
	 * Y of the previous move event; each drag move scrolls by the difference from it.
	 */
	private float mLastY;
	/**
	 * Y at touch down; dragging starts only once the finger has moved more than mTouchSlop from
	 * it.
	 */
	private float mDownY;
	private boolean mDragging;
	/**
	 * Last Scroller Y already applied, so each animation tick moves only by the change since the
	 * previous tick.
	 */
	private int mLastScrollY;
	private int mTouchSlop;
	private String mLabel;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private onSelectListener mSelectListener;

	/** 惯性滚动与回弹，停稳后回调 */
	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				// While the fling runs, its absolute Y is turned into incremental moves.
				moveBy(mScroller.getCurrY() - mLastScrollY);
				mLastScrollY = mScroller.getCurrY();
			} else if (Math.abs(mMoveLen) > 2) {
				// After the fling, the offset shrinks by a third each tick until within 2 px: 30,
				// 20, 13.3, 8.9, 5.9, 4.0, 2.6, 1.8, then it snaps to 0.
				mMoveLen -= mMoveLen / 3;
			} else {
				mMoveLen = 0;
				invalidate();
				// Clamped before reading because the list may have shrunk during the animation.
				// The listener fires only when a non-empty list settles.
				clampIndex();
				if (mSelectListener != null && mDataList.size() > 0) {
					mSelectListener.onSelect(PickerView.this, mCurrent, mDataList.get(mCurrent));
				}
				return;
			}
			invalidate();
			postDelayed(this, 10);
		}
	};

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置数据，保存列表引用
	 */
	public void setData(List<String> data) {
		// The list is kept by reference, not copied; changes the caller makes to it show up at the
		// next draw.
		mDataList = data;
		clampIndex();
		invalidate();
	}

	/**
	 * 选中与给定文字相同的项，无此项时不变
	 */
	public void setCurrent(String item) {
		// indexOf uses equals, so the first matching string wins when the list has duplicates.
		int index = mDataList.indexOf(item);
		if (index >= 0) {
			mCurrent = index;
			mMoveLen = 0;
			invalidate();
		}
	}

	/**
	 * 设置选中项右侧的单位文字
	 */
	public void setLabel(String label) {
		mLabel = label;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/** 列表变短或清空后把下标收拢到范围内 */
	protected void clampIndex() {
		// Only an index past the end is corrected, and an empty list gives 0. Index 7 with a list
		// shrunk to 3 items becomes 2.
		if (mCurrent > mDataList.size() - 1) {
			mCurrent = Math.max(0, mDataList.size() - 1);
		}
	}

	/** 行高 */
	protected float rowHeight() {
		// Five rows share the view height, so a 250 px view has 50 px rows.
		return getHeight() / (float) VISIBLE_ROWS;
	}

	/** 最大字号（选中项） */
	protected float maxTextSize() {
		return rowHeight() * 0.7f;
	}

	/** 按偏移滚动，越过半行即换选中项，两端不越界 */
	private void moveBy(float dy) {
		float row = rowHeight();
		clampIndex();
		mMoveLen += dy;
		// Dragging down makes the offset positive and moves the selection toward earlier items.
		// Each step subtracts a row so the text stays under the finger: with rows of 50, offset 60
		// at index 3 becomes index 2 with offset 10.
		while (mMoveLen > row / 2 && mCurrent > 0) {
			mCurrent--;
			mMoveLen -= row;
		}
		while (mMoveLen < -row / 2 && mCurrent < mDataList.size() - 1) {
			mCurrent++;
			mMoveLen += row;
		}
		// At either end the index cannot move further, so the offset is capped at half a row and
		// any fling stops there.
		if (Math.abs(mMoveLen) > row / 2) {
			mMoveLen = Math.signum(mMoveLen) * row / 2;
			mScroller.forceFinished(true);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		clampIndex();
		float row = rowHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			// d is the item's distance from the centre line. With rows of 50 and offset 10, the
			// item after the selected one sits 60 px below centre.
			float d = (i - mCurrent) * row + mMoveLen;
			// Items more than a row beyond half the height are off-screen and skipped.
			if (Math.abs(d) > centerY + row) {
				continue;
			}
			// 离中心越远越小越浅
			float f = Math.max(0, 1 - Math.abs(d) / (centerY + row / 2));
			// f is 1 at centre and falls to 0 at half the height plus half a row. Size runs from
			// 55% to 100% of the maximum, and alpha from 60 to 255, both by f squared. In a 250 px
			// view with d = 50: f = 0.667, f² = 0.444, size factor 0.75, alpha 146.
			mPaint.setTextSize(maxTextSize() * (0.55f + 0.45f * f * f));
			mPaint.setColor(Color.argb((int) (60 + 195 * f * f), 0x33, 0x33, 0x33));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Shifting the baseline by half of ascent plus descent centres each text on its row
			// line.
			canvas.drawText(mDataList.get(i), centerX, centerY + d - (fm.ascent + fm.descent) / 2, mPaint);
		}
		if (mLabel != null && mDataList.size() > 0) {
			mPaint.setTextSize(maxTextSize());
			// The label starts at the right edge of the selected text, measured at full size, plus
			// a gap of an eighth of a row.
			float x = centerX + mPaint.measureText(mDataList.get(mCurrent)) / 2;
			mPaint.setTextSize(maxTextSize() * 0.5f);
			mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
			mPaint.setTextAlign(Paint.Align.LEFT);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			canvas.drawText(mLabel, x + row / 8, centerY - (fm.ascent + fm.descent) / 2, mPaint);
			// CENTER is restored because the row drawing relies on it.
			mPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling or settling, so the finger takes over at the current
			// offset.
			removeCallbacks(mScrollTask);
			mScroller.forceFinished(true);
			mDownY = event.getY();
			mLastY = mDownY;
			mDragging = false;
			// Keeps a scrolling parent from taking the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves within the slop are ignored, so a tap does not shift the wheel.
			if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				moveBy(event.getY() - mLastY);
			}
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				mLastScrollY = 0;
				// Velocity is in pixels per second. The fling starts at 0 with bounds of ±100000
				// px, so the ends are enforced by moveBy rather than by the Scroller.
				mScroller.fling(0, 0, 0, (int) mVelocityTracker.getYVelocity(), 0, 0, -100000, 100000);
				post(mScrollTask);
			}
			// A tap without dragging neither animates nor calls the listener. The tracker is
			// recycled at the end of each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// Returning true consumes every event, including the down, so the move and up events of
		// the gesture keep arriving here.
		return true;
	}

	/**
	 * 选中回调，滚动停稳后触发
	 */
	public interface onSelectListener {
		void onSelect(View view, int selectedIndex, String item);
	}
}
