/*
 * One list row made of a content view and a menu view laid out just past its right edge. Scrolling
 * the row left by up to the menu width reveals the menu. Opening and closing animate with separate
 * Scrollers and interpolators, stepped by a Runnable posted every 10 ms. swipeTo and closeMenu
 * cancel any animation and jump directly. mScroller refers to the scroller of the running or last
 * animation, so cancelling always stops the right one.
 */
package com.raldenex.swipemenulistview;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可侧滑的行：内容铺满整行，菜单紧贴右边缘之外，宽度为菜单自身宽度；
 * 向左滚动整行即露出菜单
 */
public class SwipeMenuLayout extends FrameLayout {

	/** 动画时长（毫秒） */
	private static final int DURATION = 250;

	private View mContentView;
	private SwipeMenuView mMenuView;
	private Scroller mOpenScroller;
	private Scroller mCloseScroller;
	/** 正在进行的动画 */
	private Scroller mScroller;

	/**
	 * Each tick applies the scroller's current X and posts itself again; it stops once the scroll
	 * is finished.
	 */
	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postDelayed(this, 10);
			}
		}
	};

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
		super(contentView.getContext());
		mContentView = contentView;
		mMenuView = menuView;
		mOpenScroller = new Scroller(getContext(), openInterpolator);
		mCloseScroller = new Scroller(getContext(), closeInterpolator);
		// Starts on the close scroller so a cancel before any animation still has a scroller to
		// stop.
		mScroller = mCloseScroller;
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 记录行的位置（同时记到菜单上）
	 */
	public void setPosition(int position) {
		mMenuView.setPosition(position);
	}

	/**
	 * 立即关闭菜单
	 */
	public void closeMenu() {
		removeCallbacks(mScrollTask);
		mScroller.forceFinished(true);
		scrollTo(0, 0);
	}

	/**
	 * 动画关闭菜单
	 */
	public void smoothCloseMenu() {
		smoothScrollTo(0, mCloseScroller);
	}

	/** 动画打开菜单 */
	void smoothOpenMenu() {
		smoothScrollTo(getMenuWidth(), mOpenScroller);
	}

	/** 菜单是否（部分）露出 */
	boolean isOpen() {
		// Any positive scroll counts as open, including a partly dragged row.
		return getScrollX() > 0;
	}

	int getMenuWidth() {
		// Meaningful only after a measure pass; until then it is 0.
		return mMenuView.getMeasuredWidth();
	}

	/** 拖动到 x，限制在 0 到菜单宽度之间 */
	void swipeTo(int x) {
		removeCallbacks(mScrollTask);
		mScroller.forceFinished(true);
		// Clamped to the menu width. With a 180 px menu, a drag to 250 stays at 180 and a drag to
		// -30 stays at 0.
		scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
	}

	private void smoothScrollTo(int x, Scroller scroller) {
		removeCallbacks(mScrollTask);
		// The running animation is stopped before switching scrollers, so two animations never
		// drive the row at once.
		mScroller.forceFinished(true);
		mScroller = scroller;
		// Starts from the current offset, so a row half-open at 60 of 180 travels 120 px in 250 ms
		// when opening.
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
		post(mScrollTask);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Content takes the full given width and its own height. The menu is then measured with
		// unlimited width and exactly that height, so it matches the row.
		mContentView.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The row reports only the content size; the menu lies outside the measured bounds.
		setMeasuredDimension(mContentView.getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mContentView.layout(0, 0, width, height);
		// The menu begins at x = width and stays off-screen to the right until the row scrolls.
		mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
	}
}
