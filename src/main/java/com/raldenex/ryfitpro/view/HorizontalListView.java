/*
 * Horizontally scrolling strip that places each adapter view side by side in one LinearLayout.
 * Items are built on the first measure pass that has a width, and refilled whenever the adapter
 * reports a data change. A click on an item reports its child index to the listener as both
 * position and id. setSelection and scrollTo animate the scroll rather than jumping.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一项横向排开，可左右滑动
 */
public class HorizontalListView extends HorizontalScrollView {

	/**
	 * The scroll view's single child; the order of its children is the adapter position order.
	 */
	private LinearLayout mItems;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	/** 数据变化时刷新各项 **/
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Refills through fillItems, which offers the existing child at each index as the view
			// to reuse.
			fillItems();
		}
	};

	/** 点击某项，位置即该项的序号 **/
	private OnClickListener mItemClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The child index is used as the adapter position; the parent argument passed to the
			// listener is null.
			int position = mItems.indexOfChild(v);
			mOnItemClickListener.onItemClick(null, v, position, position);
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// A new LinearLayout is horizontal by default, so items line up left to right.
		mItems = new LinearLayout(context);
		addView(mItems);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		// The observer is registered on each adapter passed in. requestLayout leads to onMeasure,
		// where the items are first built.
		mAdapter.registerDataSetObserver(mObserver);
		requestLayout();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 滚动到第position项
	 */
	public void setSelection(int position) {
		// Scrolls to the child's left edge, so that item lines up with the view's left side.
		// position must be the index of a child that has been built.
		smoothScrollTo(mItems.getChildAt(position).getLeft(), 0);
	}

	/**
	 * 平滑滚动到横向位置x
	 */
	public void scrollTo(int x) {
		smoothScrollTo(x, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 各项宽度按本控件宽度计算，量好宽度后再生成
		if (mAdapter != null && mItems.getChildCount() == 0 && getMeasuredWidth() > 0) {
			fillItems();
			// Measured a second time because children were just added; otherwise the strip would
			// keep the size measured while it was empty.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void fillItems() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View old = mItems.getChildAt(i);
			View item = mAdapter.getView(i, old, this);
			// A view that differs from the existing child at that index gets the click listener
			// and is inserted at that index. A reused view is left in place.
			if (item != old) {
				item.setOnClickListener(mItemClick);
				mItems.addView(item, i);
			}
		}
	}
}
