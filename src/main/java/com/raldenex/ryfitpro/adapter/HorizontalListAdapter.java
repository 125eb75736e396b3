/*
 * Supplies the cells of a horizontal strip where each item is an icon over a label, drawn in a
 * selected or an unselected style. getView picks the style by position. While mFirstSelectItem is
 * true, item 0 is always shown as selected. Once setFirstSelectItem(false) is called, the position
 * given to setSelectItem is shown as selected instead. Neither setter refreshes the list by
 * itself, so the caller must trigger a redraw afterwards.
 */
package com.raldenex.ryfitpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;

public class HorizontalListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Parallel arrays indexed by position, which must be at least as long as mImages_select
	 * because that array alone sets the count.
	 */
	private String[] mImageName;
	private int[] mImages_select;
	private int[] mImages_no_select;
	/**
	 * The starting value of -1 matches no position, so after the first-item mode is turned off
	 * nothing is selected until setSelectItem is called.
	 */
	private int mSelectItem;
	/**
	 * These hold colour values passed straight to setTextColor, not colour resource ids.
	 */
	private int blue ;
	private int gray ;
	private boolean mFirstSelectItem;
	
	public HorizontalListAdapter(Context context,int[] images_selects,int[] images_no_selects,String[] dataTitle ,int blue ,int gray){
		mImages_select = images_selects;
		mImages_no_select = images_no_selects;
		mContext = context;
		mImageName = dataTitle ;
		this.blue = blue;
		this.gray = gray;
		mSelectItem = -1;
		mFirstSelectItem = true;
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setSelectItem(int item){
		mSelectItem = item;
	}
	
	public void setFirstSelectItem(boolean first){
		mFirstSelectItem = first;
	}
	@Override
	public int getCount() {
		return mImages_select.length ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than an element from the arrays.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null){
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			mViewHolder.mImageView = (ImageView)convertView.findViewById(R.id.iv_horizontal_list);
			mViewHolder.mTextView = (TextView)convertView.findViewById(R.id.tv_horizontal_list);
			// The widths are set only when a cell is first inflated, so recycled cells keep the
			// width taken from the parent at that time. For example, a parent measured at 1080 px
			// gives 216 px cells, and an unmeasured parent (width 0) gives zero-width cells.
			ViewGroup.LayoutParams imageParams = mViewHolder.mImageView.getLayoutParams();
			ViewGroup.LayoutParams textParams = mViewHolder.mTextView.getLayoutParams();
			// five items share the parent's width
			imageParams.width = parent.getMeasuredWidth() / 5;
			textParams.width = parent.getMeasuredWidth() / 5;
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches below set the image and the colour because recycled cells still carry the
		// previous row's style.
		mViewHolder.mTextView.setText(mImageName[position]);
		if(mFirstSelectItem){
			if(position == 0){
				mViewHolder.mImageView.setImageResource(mImages_select[position]);
				mViewHolder.mTextView.setTextColor(blue);
			}else{
				mViewHolder.mImageView.setImageResource(mImages_no_select[position]);
				mViewHolder.mTextView.setTextColor(gray);
			}
		}else{
			if(mSelectItem == position){
				mViewHolder.mImageView.setImageResource(mImages_select[position]);
				mViewHolder.mTextView.setTextColor(blue);
			}else{
				mViewHolder.mImageView.setImageResource(mImages_no_select[position]);
				mViewHolder.mTextView.setTextColor(gray);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Stored with setTag so that recycled cells skip the findViewById lookups.
	 */
	private class ViewHolder{
		private ImageView mImageView;
		private TextView mTextView;
	}

}
