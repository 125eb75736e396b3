/*
 * Turns a list of BodyfatDateInfo entries into result rows for a list view. getView inflates a row
 * or reuses a recycled one through its ViewHodler tag, then sets the title, icon and explanation
 * text. It passes the entry's totalNum string ("2", "3" or "4") to four helpers, and each helper
 * sets visibility and text for its own group of views: the coloured views, the bottom labels from
 * list1, the subsection values from list2, and the marker slots that show measureValue at the slot
 * chosen by titleIndex. A helper changes nothing for any other totalNum or titleIndex, so a
 * recycled row keeps whatever state the last entry bound to it left behind.
 */
package com.raldenex.ryfitpro.adapter.bodyfate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.db.dao.BodyfatDateInfo;

import java.util.List;

public class ResultDetailAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference, not copied, and getCount and getView read it on
	 * every call. A change the caller makes to the list shows up once the list view asks for the
	 * rows again.
	 */
	private List<BodyfatDateInfo> bfDataList;
	private Context mContext;
	private LayoutInflater mInflater;

	public ResultDetailAdapter(Context context, List<BodyfatDateInfo> bfDataList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.bfDataList = bfDataList;
	}

	@Override
	public int getCount() {
		return this.bfDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.bfDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an entry's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler viewHolder;
		// A row is inflated and its child views are looked up only when no recycled view is passed
		// in. Otherwise the holder stored in the view's tag supplies the views that were already
		// found.
		if (view == null) {
			viewHolder = new ViewHodler();
			view = mInflater.inflate(R.layout.bodyfat_fat_result_show_item,
					null);
			viewHolder.result_item_left_iv = (ImageView) view
					.findViewById(R.id.result_item_left_iv);
			viewHolder.result_item_left_tv = (TextView) view
					.findViewById(R.id.result_item_left_tv);
			viewHolder.bodyfate_item2_tv = (TextView) view
					.findViewById(R.id.bodyfate_item2_tv);
			viewHolder.result_zhibiao_layout1 = (LinearLayout) view
					.findViewById(R.id.result_zhibiao_layout1);
			viewHolder.result_zhibiao_layout2 = (LinearLayout) view
					.findViewById(R.id.result_zhibiao_layout2);
			viewHolder.result_zhibiao_layout3 = (LinearLayout) view
					.findViewById(R.id.result_zhibiao_layout3);
			viewHolder.result_zhibiao_layout4 = (LinearLayout) view
					.findViewById(R.id.result_zhibiao_layout4);
			viewHolder.result_zhibiao_tv1 = (TextView) view
					.findViewById(R.id.result_zhibiao_tv1);
			viewHolder.result_zhibiao_tv2 = (TextView) view
					.findViewById(R.id.result_zhibiao_tv2);
			viewHolder.result_zhibiao_tv3 = (TextView) view
					.findViewById(R.id.result_zhibiao_tv3);
			viewHolder.result_zhibiao_tv4 = (TextView) view
					.findViewById(R.id.result_zhibiao_tv4);
			viewHolder.bottom_result_show_tv1 = (TextView) view
					.findViewById(R.id.bottom_result_show_tv1);
			viewHolder.bottom_result_show_tv2 = (TextView) view
					.findViewById(R.id.bottom_result_show_tv2);
			viewHolder.bottom_result_show_tv3 = (TextView) view
					.findViewById(R.id.bottom_result_show_tv3);
			viewHolder.bottom_result_show_tv4 = (TextView) view
					.findViewById(R.id.bottom_result_show_tv4);
			viewHolder.subsection_tv1 = (TextView) view
					.findViewById(R.id.subsection_tv1);
			viewHolder.subsection_tv2 = (TextView) view
					.findViewById(R.id.subsection_tv2);
			viewHolder.subsection_tv3 = (TextView) view
					.findViewById(R.id.subsection_tv3);
			viewHolder.subsection_tv4 = (TextView) view
					.findViewById(R.id.subsection_tv4);
			viewHolder.subsection_tv5 = (TextView) view
					.findViewById(R.id.subsection_tv5);
			viewHolder.data_item_blue_tv = (TextView) view
					.findViewById(R.id.data_item_blue_tv);
			viewHolder.data_item_green_tv = (TextView) view
					.findViewById(R.id.data_item_green_tv);
			viewHolder.data_item_yellow_tv = (TextView) view
					.findViewById(R.id.data_item_yellow_tv);
			viewHolder.data_item_orage_tv = (TextView) view
					.findViewById(R.id.data_item_orage_tv);
			// The tag ties the holder to this row view, which lets later calls on the recycled
			// view skip every findViewById.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHodler) view.getTag();
		}
		// List.get throws IndexOutOfBoundsException for a position outside the list.
		BodyfatDateInfo bodyfatDateInfo = bfDataList.get(position);
		System.out.println("sc===========title=======" + bodyfatDateInfo.getTitle());
		if (bodyfatDateInfo != null) {
			String title = bodyfatDateInfo.getTitle();
			viewHolder.result_item_left_tv.setText(title);
			viewHolder.result_item_left_iv.setImageResource(bodyfatDateInfo
					.getImageId());
			viewHolder.bodyfate_item2_tv.setText(bodyfatDateInfo
					.getInstructionsStr());
			List<String> list2 = bodyfatDateInfo.getList2();
			List<String> list1 = bodyfatDateInfo.getList1();
			String totalNum = bodyfatDateInfo.getTotalNum();
			String measureValue = bodyfatDateInfo.getMeasureValue();
			String titleIndex = bodyfatDateInfo.getTitleIndex();
			// Sets which coloured views are shown for this totalNum before the labels and marker
			// are filled in.
			showTiaoTu(totalNum, viewHolder.data_item_blue_tv,viewHolder.data_item_green_tv,
					viewHolder.data_item_yellow_tv, viewHolder.data_item_orage_tv);
			// showList1 reads list1 by index, so the list must hold enough entries. For totalNum
			// "3" it needs at least three, for "4" at least four, and for "2" with the metabolism
			// title at least three.
			showList1(title, totalNum, list1, viewHolder.bottom_result_show_tv1,viewHolder.bottom_result_show_tv2,
					viewHolder.bottom_result_show_tv3, viewHolder.bottom_result_show_tv4);
			// showList2 reads two entries from list2 for totalNum "3" and three for "4". For "2"
			// it reads none.
			showList2(title, totalNum,list2,viewHolder.subsection_tv1,viewHolder.subsection_tv2,
					viewHolder.subsection_tv3,viewHolder.subsection_tv4,viewHolder.subsection_tv5);
			// Puts measureValue into one of the four marker slots; titleIndex picks the slot and
			// totalNum picks the mapping.
			showZhibiao(totalNum,measureValue,titleIndex,viewHolder.result_zhibiao_tv1,
					viewHolder.result_zhibiao_tv2,viewHolder.result_zhibiao_tv3,viewHolder.result_zhibiao_tv4,
					viewHolder.result_zhibiao_layout1,viewHolder.result_zhibiao_layout2,
					viewHolder.result_zhibiao_layout3,viewHolder.result_zhibiao_layout4);
			showTiaoTu(totalNum, viewHolder.data_item_blue_tv,viewHolder.data_item_green_tv,
					viewHolder.data_item_yellow_tv, viewHolder.data_item_orage_tv);
		}
		return view;
	}

	/**
	 * For "2", green and yellow are shown with rounded drawables while blue and orange are gone.
	 * For "3", blue, green and orange are shown. For "4", all four are shown.
	 */
	private void showTiaoTu(String totalNum,
			TextView data_item_blue_tv, TextView data_item_green_tv,
			TextView data_item_yellow_tv, TextView data_item_orage_tv) {
		if ("2".equals(totalNum)) {
			data_item_green_tv.setVisibility(android.view.View.VISIBLE);
			data_item_yellow_tv.setVisibility(android.view.View.VISIBLE);
			data_item_blue_tv.setVisibility(android.view.View.GONE);
			data_item_orage_tv.setVisibility(android.view.View.GONE);
			data_item_green_tv
					.setBackgroundResource(R.drawable.bodyfate_result_item_green_radian);
			data_item_yellow_tv
					.setBackgroundResource(R.drawable.bodyfate_result_item_yellow_radian);

		}
		if ("3".equals(totalNum)) {
			data_item_blue_tv.setVisibility(android.view.View.VISIBLE);
			data_item_green_tv.setVisibility(android.view.View.VISIBLE);
			// Green's background is set to a plain colour here, which replaces the rounded
			// drawable a recycled row may still carry from a "2" entry.
			data_item_green_tv
					.setBackgroundResource(R.color.data_item_green);
			// Yellow is hidden in this case but keeps whatever background it had before.
			data_item_yellow_tv.setVisibility(android.view.View.GONE);
			data_item_orage_tv.setVisibility(android.view.View.VISIBLE);
		}
		if ("4".equals(totalNum)) {
			data_item_blue_tv.setVisibility(android.view.View.VISIBLE);
			data_item_green_tv.setVisibility(android.view.View.VISIBLE);
			data_item_green_tv
					.setBackgroundResource(R.color.data_item_green);
			data_item_yellow_tv.setVisibility(android.view.View.VISIBLE);
			data_item_yellow_tv
					.setBackgroundResource(R.color.data_item_yellow);
			data_item_orage_tv.setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * Shows one marker slot with measureValue, makes the others INVISIBLE (they keep their space
	 * in the layout) or GONE (they take no space). For example, totalNum "4" with titleIndex "3"
	 * makes layout3 visible with the value in tv3 and leaves the other three invisible, so each
	 * slot stays in place.
	 */
	private void showZhibiao(String totalNum,String measureValue,String titleIndex,TextView result_zhibiao_tv1,
			TextView result_zhibiao_tv2, TextView result_zhibiao_tv3,TextView result_zhibiao_tv4,
			LinearLayout result_zhibiao_layout1,LinearLayout result_zhibiao_layout2,LinearLayout result_zhibiao_layout3,
			LinearLayout result_zhibiao_layout4) {
		System.out.println("sc======measureValue=totalNum=titleIndex="
				+measureValue+","+totalNum+","+titleIndex);
		// With two colours only titleIndex "1" and "2" are handled: index "1" uses slot 2 and
		// index "2" uses slot 3. Slots 1 and 4 are set gone or invisible in those two cases.
		if ("2".equals(totalNum)) {
			if ("1".equals(titleIndex)) {
				result_zhibiao_layout1.setVisibility(android.view.View.GONE);
				result_zhibiao_layout2.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_layout3.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout4.setVisibility(android.view.View.GONE);
				result_zhibiao_tv2.setText(measureValue);
			}
			if ("2".equals(titleIndex)) {
				
				result_zhibiao_layout2.setVisibility(android.view.View.GONE);
				result_zhibiao_layout1.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout3.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_layout4.setVisibility(android.view.View.GONE);
				result_zhibiao_tv3.setText(measureValue);
			}
		}
		// With three colours, index "1" uses slot 1 and index "2" uses slot 2. Index "3" uses slot
		// 4 and sets slot 3 gone.
		if ("3".equals(totalNum)) {
			if ("1".equals(titleIndex)) {
				result_zhibiao_layout1.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_layout2.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout3.setVisibility(android.view.View.GONE);
				result_zhibiao_layout4.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_tv1.setText(measureValue);
			}
			if ("2".equals(titleIndex)) {
				result_zhibiao_layout2.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_layout1.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout3.setVisibility(android.view.View.GONE);
				result_zhibiao_layout4.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_tv2.setText(measureValue);
			}
			if ("3".equals(titleIndex)) {
				result_zhibiao_layout3.setVisibility(android.view.View.GONE);
				result_zhibiao_layout1.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout2.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout4.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_tv4.setText(measureValue);
			}
		}
		// With four colours, titleIndex "n" maps straight to slot n and every other slot becomes
		// invisible.
		if ("4".equals(totalNum)) {
			if ("1".equals(titleIndex)) {
				result_zhibiao_layout1.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_layout2.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout3.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout4.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_tv1.setText(measureValue);
			}
			if ("2".equals(titleIndex)) {
				result_zhibiao_layout2.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_layout1.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout3.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout4.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_tv2.setText(measureValue);
			}
			if ("3".equals(titleIndex)) {
				result_zhibiao_layout3.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_layout1.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout2.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout4.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_tv3.setText(measureValue);
			}
			if ("4".equals(titleIndex)) {
				result_zhibiao_layout4.setVisibility(android.view.View.VISIBLE);
				result_zhibiao_layout1.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout2.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_layout3.setVisibility(android.view.View.INVISIBLE);
				result_zhibiao_tv4.setText(measureValue);
			}
		}
		
	}

	/**
	 * Fills the bottom labels from list1 by position, shows as many as totalNum needs and hides
	 * the rest.
	 */
	private void showList1(String title, String totalNum, List<String> list1,
			TextView bottom_result_show_tv1, TextView bottom_result_show_tv2,
			TextView bottom_result_show_tv3, TextView bottom_result_show_tv4) {
		if ("2".equals(totalNum)) {
			// The title is compared with the localized metabolism string, so a null title throws
			// NullPointerException here.
			if (title.equals(mContext.getString(R.string.metabolism))) {
				bottom_result_show_tv1.setVisibility(android.view.View.VISIBLE);
				bottom_result_show_tv2.setVisibility(android.view.View.VISIBLE);
				bottom_result_show_tv3.setVisibility(android.view.View.VISIBLE);
				// In this case the second view gets list1's third entry and the third view gets
				// its second entry. With list1 = [a, b, c], the views read a, c, b.
				bottom_result_show_tv1.setText(list1.get(0));
				bottom_result_show_tv2.setText(list1.get(2));
				bottom_result_show_tv3.setText(list1.get(1));
				bottom_result_show_tv4.setVisibility(android.view.View.GONE);
			} else {
				// For a "2" entry with any other title, only the first label is shown, and it
				// holds a fixed literal instead of a list1 value.
				bottom_result_show_tv1.setVisibility(android.view.View.VISIBLE);
				bottom_result_show_tv1.setText("实际年龄");
				bottom_result_show_tv2.setVisibility(android.view.View.GONE);
				bottom_result_show_tv3.setVisibility(android.view.View.GONE);
				bottom_result_show_tv4.setVisibility(android.view.View.GONE);
			}

		}
		if ("3".equals(totalNum)) {
			bottom_result_show_tv1.setVisibility(android.view.View.VISIBLE);
			bottom_result_show_tv2.setVisibility(android.view.View.VISIBLE);
			bottom_result_show_tv3.setVisibility(android.view.View.VISIBLE);
			bottom_result_show_tv1.setText(list1.get(0));
			bottom_result_show_tv2.setText(list1.get(1));
			bottom_result_show_tv3.setText(list1.get(2));
			bottom_result_show_tv4.setVisibility(android.view.View.GONE);
		}
		if ("4".equals(totalNum)) {
			bottom_result_show_tv1.setVisibility(android.view.View.VISIBLE);
			bottom_result_show_tv2.setVisibility(android.view.View.VISIBLE);
			bottom_result_show_tv3.setVisibility(android.view.View.VISIBLE);
			bottom_result_show_tv4.setVisibility(android.view.View.VISIBLE);
			bottom_result_show_tv1.setText(list1.get(0));
			bottom_result_show_tv2.setText(list1.get(1));
			bottom_result_show_tv3.setText(list1.get(2));
			bottom_result_show_tv4.setText(list1.get(3));
		}
	}

	/**
	 * Fills the subsection values from list2. For "3", tv4 and tv5 get list2[0] and list2[1] and
	 * tv1 to tv3 are hidden. For "4", tv1 to tv3 get list2[0..2] and tv4 and tv5 are hidden.
	 */
	private void showList2(String title, String totalNum, List<String> list2, TextView subsection_tv1,
			TextView subsection_tv2,TextView subsection_tv3,
			TextView subsection_tv4,TextView subsection_tv5) {
		if ("2".equals(totalNum)) {
			// For a "2" entry, the metabolism title hides all five subsection views. Any other
			// title shows only tv2, which gets the fixed text "25".
			if (title.equals(mContext.getString(R.string.metabolism))) {
				subsection_tv1.setVisibility(android.view.View.GONE);
				subsection_tv2.setVisibility(android.view.View.GONE);
				subsection_tv3.setVisibility(android.view.View.GONE);
				subsection_tv4.setVisibility(android.view.View.GONE);
				subsection_tv5.setVisibility(android.view.View.GONE);
			} else {
				subsection_tv1.setVisibility(android.view.View.GONE);
				subsection_tv2.setText("25");
				subsection_tv2.setVisibility(android.view.View.VISIBLE);
				subsection_tv3.setVisibility(android.view.View.GONE);
				subsection_tv4.setVisibility(android.view.View.GONE);
				subsection_tv5.setVisibility(android.view.View.GONE);
			}

		}
		if ("3".equals(totalNum)) {
			subsection_tv4.setVisibility(android.view.View.VISIBLE);
			subsection_tv5.setVisibility(android.view.View.VISIBLE);
			subsection_tv4.setText(list2.get(0));
			subsection_tv5.setText(list2.get(1));
			subsection_tv1.setVisibility(android.view.View.GONE);
			subsection_tv2.setVisibility(android.view.View.GONE);
			subsection_tv3.setVisibility(android.view.View.GONE);
		}
		if ("4".equals(totalNum)) {
			subsection_tv4.setVisibility(android.view.View.GONE);
			subsection_tv5.setVisibility(android.view.View.GONE);
			subsection_tv1.setVisibility(android.view.View.VISIBLE);
			subsection_tv2.setVisibility(android.view.View.VISIBLE);
			subsection_tv3.setVisibility(android.view.View.VISIBLE);
			subsection_tv1.setText(list2.get(0));
			subsection_tv2.setText(list2.get(1));
			subsection_tv3.setText(list2.get(2));
		}
	}

	/**
	 * Holds one row's child views. A holder is built once for each inflated row and then reused
	 * through the row's tag.
	 */
	class ViewHodler {
		ImageView result_item_left_iv;
		TextView result_item_left_tv;
		TextView bodyfate_item2_tv;
		LinearLayout result_zhibiao_layout1;
		LinearLayout result_zhibiao_layout2;
		LinearLayout result_zhibiao_layout3;
		LinearLayout result_zhibiao_layout4;
		TextView result_zhibiao_tv1;
		TextView result_zhibiao_tv2;
		TextView result_zhibiao_tv3;
		TextView result_zhibiao_tv4;
		TextView bottom_result_show_tv1;
		TextView bottom_result_show_tv2;
		TextView bottom_result_show_tv3;
		TextView bottom_result_show_tv4;
		TextView subsection_tv1;
		TextView subsection_tv2;
		TextView subsection_tv3;
		TextView subsection_tv4;
		TextView subsection_tv5;
		TextView data_item_blue_tv;
		TextView data_item_green_tv;
		TextView data_item_yellow_tv;
		TextView data_item_orage_tv;
	}

	// Positions the indicator text horizontally at the fraction str1/str2 of the layout width
	private void showZhibiaoTv(String str1,String str2, RelativeLayout color_layout,TextView result_zhibiao_tv) {
		// Double.valueOf throws NumberFormatException for text that is not a number and
		// NullPointerException for null.
		double db1 = Double.valueOf(str1);
		double db2 = Double.valueOf(str2);
		// If str2 is "0", the proportion becomes Infinity, or NaN when str1 is also zero. When the
		// result is cast to int below, Infinity becomes Integer.MAX_VALUE and NaN becomes 0.
		double proportion = db1/db2;
		// An UNSPECIFIED spec with size 0 lets each view measure itself at the size it wants, so
		// the widths can be read before the layout pass has run.
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		color_layout.measure(width, height);
		result_zhibiao_tv.measure(width, height);
		int layoutWidth = color_layout.getMeasuredWidth();
		int zhibiaoTvWidth = result_zhibiao_tv.getMeasuredWidth();
		
		// The marker's centre is placed at the proportional point. For example, a layout width of
		// 600, str1 "1" and str2 "2", and a text width of 81 give 600*0.5 - 81/2 = 300 - 40 = 260,
		// because 81/2 is integer division.
		int marginDistance = (int) (layoutWidth*proportion - zhibiaoTvWidth/2);
		// These new params replace the view's existing ones. Any rules or margins the view had
		// from XML are dropped and only the left margin is kept.
		RelativeLayout.LayoutParams  rp = new RelativeLayout.LayoutParams (android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT); 
		rp.setMargins(marginDistance,0,0,0);
		result_zhibiao_tv.setLayoutParams(rp);
	}
}
