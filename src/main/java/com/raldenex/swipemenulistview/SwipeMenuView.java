/*
 * A LinearLayout used as a row's swipe menu. setOnSwipeItemClickListener stores the listener and
 * gives every current child one shared click handler, which reports this view and the clicked
 * child's view id. setPosition records the row the menu belongs to, for the listener to read back.
 */
package com.raldenex.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 侧滑菜单（item_menu_delete 的根布局），点击任一子项时回调该子项的 id
 */
public class SwipeMenuView extends LinearLayout {

	/** 所在行的位置 */
	private int mPosition;
	/**
	 * Stays null until setOnSwipeItemClickListener runs, so clicks before then are ignored.
	 */
	private OnSwipeItemClickListener mOnSwipeItemClickListener;

	/** 子项点击：把子项 id 作为 index 回调 */
	private OnClickListener mChildClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnSwipeItemClickListener != null) {
				// The index passed on is the child's view id, not its place among the children, so
				// listeners must compare it against ids.
				mOnSwipeItemClickListener.onItemClick(SwipeMenuView.this, v.getId());
			}
		}
	};

	public SwipeMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * 设置菜单点击回调，并给每个子项加上点击监听
	 */
	public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
		mOnSwipeItemClickListener = onSwipeItemClickListener;
		// Only children present at this call get the handler, so it must run after the menu's
		// children exist; children added later never report clicks.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(mChildClickListener);
		}
	}

	/**
	 * 菜单点击回调，index 为被点击子项的 id
	 */
	public interface OnSwipeItemClickListener {
		void onItemClick(SwipeMenuView v, int index);
	}
}
