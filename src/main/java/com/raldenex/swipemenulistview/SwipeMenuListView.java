package com.raldenex.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListView;

/**
 * 可侧滑删除的列表：横向拖动一行（SwipeMenuLayout）打开或关闭它的菜单，同一时间只开一行；
 * 有菜单打开时点任意处先关闭菜单；关闭的行照常响应点击，竖向滚动不变
 */
public class SwipeMenuListView extends ListView {

	/** 未判定方向 */
	private static final int TOUCH_REST = 0;
	/** 横向侧滑中 */
	private static final int TOUCH_X = 1;
	/** 竖向滚动中 */
	private static final int TOUCH_Y = 2;
	/** 本次触摸只用来关闭已打开的菜单 */
	private static final int TOUCH_CLOSE = 3;

	private int mTouchState = TOUCH_REST;
	private float mDownX;
	private float mDownY;
	private int mStartScrollX;
	private int mTouchSlop;
	/** 按下的行 */
	private SwipeMenuLayout mTouchView;
	/** 已打开菜单的行 */
	private SwipeMenuLayout mOpenView;
	private Interpolator mCloseInterpolator = new DecelerateInterpolator();
	private Interpolator mOpenInterpolator = new DecelerateInterpolator();

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public Interpolator getCloseInterpolator() {
		return mCloseInterpolator;
	}

	public Interpolator getOpenInterpolator() {
		return mOpenInterpolator;
	}

	/**
	 * 是否正在侧滑或有菜单打开（此时外层下拉刷新不应拦截触摸）
	 */
	public boolean getOnTouch() {
		return mTouchState == TOUCH_X || mTouchState == TOUCH_CLOSE || (mOpenView != null && mOpenView.isOpen());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_REST;
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			if (mOpenView != null && mOpenView.isOpen()) {
				// 按在已打开行的菜单上时放行（点菜单或向右拖回），否则只关闭菜单
				if (mTouchView != mOpenView || mDownX < mOpenView.getRight() - mOpenView.getScrollX()) {
					mOpenView.smoothCloseMenu();
					mOpenView = null;
					mTouchState = TOUCH_CLOSE;
					return true;
				}
			}
			if (mTouchView != null) {
				mStartScrollX = mTouchView.getScrollX();
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkDirection(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mTouchState == TOUCH_CLOSE) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mTouchState = TOUCH_REST;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			checkDirection(ev);
		}
		if (mTouchState != TOUCH_X) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mTouchState = TOUCH_REST;
			}
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			mTouchView.swipeTo(mStartScrollX + (int) (mDownX - ev.getX()));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 露出超过一半则打开，否则关闭
			if (action == MotionEvent.ACTION_UP && mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
				mTouchView.smoothOpenMenu();
				mOpenView = mTouchView;
			} else {
				mTouchView.smoothCloseMenu();
				mOpenView = null;
			}
			mTouchState = TOUCH_REST;
		}
		return true;
	}

	/**
	 * 未判定方向时按移动距离判定；判为横向时取消列表自身的按下状态，返回 true
	 */
	private boolean checkDirection(MotionEvent ev) {
		if (mTouchState != TOUCH_REST) {
			return false;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		if (mTouchView != null && dx > mTouchSlop && dx > dy) {
			mTouchState = TOUCH_X;
			getParent().requestDisallowInterceptTouchEvent(true);
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		} else if (dy > mTouchSlop) {
			mTouchState = TOUCH_Y;
		}
		return false;
	}

	/**
	 * 菜单项点击回调（由适配器设置）
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, int index);
	}
}
