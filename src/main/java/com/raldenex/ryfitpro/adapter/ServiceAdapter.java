/*
 * Shows service providers as list rows, each with a name, a photo loaded through ImagesLoader, and
 * one tag per code in the comma-separated supply type. getView inflates a row only when none is
 * given for reuse and keeps the row's views in a ViewHolder. It rebuilds the tag strip from
 * scratch on every bind.
 */
package com.raldenex.ryfitpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.ImagesLoader;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.dto.rsp.SquerySupplyRsp;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {

	private List<SquerySupplyRsp.DataListEntity> mDataListEntities;
	private Context mContext;
	private LayoutInflater mInflater;

	public ServiceAdapter(Context context,
			List<SquerySupplyRsp.DataListEntity> dataListEntities) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDataListEntities = dataListEntities;
	}

	@Override
	public int getCount() {
		return mDataListEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataListEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Rows are inflated only when there is no view to reuse, and their views are looked up
		// once and kept in the holder.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_service, null);
			vh.mTvName = (TextView) convertView
					.findViewById(R.id.tv_service_item_name);
			vh.mIvServiceHeadpic = (ImageView) convertView
					.findViewById(R.id.iv_service_headpic);
			vh.mLlType = (LinearLayout) convertView.findViewById(R.id.ll_type);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 名字赋值
		vh.mTvName.setText(mDataListEntities.get(position).getSupplyName());
		// 图片赋值
		ImagesLoader.getInstance().loadImages(vh.mIvServiceHeadpic,
				mDataListEntities.get(position).getPhotoPath(),
				R.drawable.ic_launcher);
		// For example, "1,3" gives two tags, blood pressure and blood sugar. A code other than 1
		// to 3 still adds a tag with the rounded background but no text, and a value without a
		// comma gives a single tag.
		String supplyType = mDataListEntities.get(position).getSupplyType();
		// Recycled rows still hold the previous row's tags, so they are removed before new ones
		// are added, also when supplyType is null.
		vh.mLlType.removeAllViews();
		if (supplyType != null) {
			if (supplyType.contains(",")) {
				String[] type = supplyType.split(",");
				for (String t : type) {
					TextView tv = new TextView(mContext);
					// Uses the setTextAppearance overload that takes a Context, then sets the
					// tag's text from the code.
					tv.setTextAppearance(mContext, R.style.service_type_style);
					if (t.equals("1")) {
						tv.setText(R.string.blood_pressure);
					} else if (t.equals("2")) {
						tv.setText(R.string.service_reduce_weight);
					} else if (t.equals("3")) {
						tv.setText(R.string.blood_sugar);
					}
					tv.setBackgroundResource(R.drawable.rounded_rectangle);
					// The view must be added first, because LinearLayout gives it LayoutParams
					// only in addView; the margin is then set on those params.
					vh.mLlType.addView(tv);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv
							.getLayoutParams();
					layoutParams.rightMargin = mContext.getResources()
							.getDimensionPixelSize(R.dimen.dimen_15);
					tv.setLayoutParams(layoutParams);
				}
			} else {
				TextView tv = new TextView(mContext);
				tv.setTextAppearance(mContext, R.style.service_type_style);
				if (supplyType.equals("1")) {
					tv.setText(R.string.blood_pressure);
				} else if (supplyType.equals("2")) {
					tv.setText(R.string.service_reduce_weight);
				} else if (supplyType.equals("3")) {
					tv.setText(R.string.blood_sugar);
				}
				tv.setBackgroundResource(R.drawable.rounded_rectangle);
				vh.mLlType.addView(tv);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv
						.getLayoutParams();
				layoutParams.rightMargin = mContext.getResources()
						.getDimensionPixelSize(R.dimen.dimen_15);
				tv.setLayoutParams(layoutParams);
			}
		}
		// The same view that was passed in, or the newly inflated one, is returned with its
		// contents rebound.
		return convertView;
	}

	/**
	 * Caches the three views looked up when a row is inflated, so rebinding skips findViewById.
	 */
	private class ViewHolder {
		LinearLayout mLlType;
		TextView mTvName;
		ImageView mIvServiceHeadpic;
	}

}
