/*
 * Turns a list of Bluetooth devices into rows that show each device's address on alternating
 * backgrounds. It adds a body-fat icon when built with the matching marker.
 */
package com.raldenex.ryfitpro.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.fragment.bodyfatscale.BodyFatDeviceListFragment;

import java.util.List;

public class BooldDeviceListAdapter extends BaseAdapter{
	private Context mContext;
	private List<BluetoothDevice> mDeviceList;
	private LayoutInflater mInflater;
	/**
	 * Set only by the three-argument constructor. getView checks its ending to decide whether to
	 * replace the row icon.
	 */
	private String from_bodyfat = "";
	
	public BooldDeviceListAdapter(Context mContext, List<BluetoothDevice> deviceList) {
		this.mContext = mContext;
		this.mDeviceList = deviceList;
		mInflater = LayoutInflater.from(mContext);
	}
	public BooldDeviceListAdapter(Context mContext, List<BluetoothDevice> deviceList,String from_bodyfat) {
		this.mContext = mContext;
		this.mDeviceList = deviceList;
		mInflater = LayoutInflater.from(mContext);
		this.from_bodyfat=from_bodyfat;
	}
	@Override
	public int getCount() {
		return mDeviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDeviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, which matches the index DeviceListActivity uses on
		// mDeviceList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHolder = null;
		// Recycled rows keep their holder in the view tag, so the four findViewById lookups run
		// only when a row is first inflated.
		if(convertView == null) {
			viewHolder = new ViewHodler();
			convertView = mInflater.inflate(R.layout.item_boold_device_list, null);
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHodler) convertView.getTag();
		}
		//区分蓝牙是来自体脂
		if(from_bodyfat.endsWith(BodyFatDeviceListFragment.BODYFAT)){
			viewHolder.ivIcon.setImageResource(R.drawable.bodyfat_list_icon);
		}
		// Set on every call because a recycled row may carry the other colour. Positions 0, 2 and
		// 4 get gray; positions 1, 3 and 5 get white.
		if(position % 2 == 0) {
			viewHolder.llBg.setBackgroundResource(R.color.gray_device_bg);
		} else {
			viewHolder.llBg.setBackgroundResource(R.color.white);
		}
		viewHolder.tvNumber.setText(mDeviceList.get(position).getAddress());
		return convertView;
	}
	
	class ViewHodler {
		ImageView ivIcon;
		TextView tvName;
		TextView tvNumber;
		LinearLayout llBg;
	}
}
