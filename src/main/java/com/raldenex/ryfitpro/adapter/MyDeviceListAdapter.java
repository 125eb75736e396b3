/*
 * Lists Bluetooth devices, one row each, showing an icon and a display name chosen from the
 * device's advertised name, plus its hardware address. Each row also shows a bound marker and uses
 * alternating background colours. The marker is shown when the device address equals either of the
 * two addresses stored in shared preferences under the blood-pressure and body-fat keys. Those
 * preferences are re-read on every getView call, so a newly bound device shows its marker on the
 * next redraw without a new adapter.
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

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;

import java.util.List;

public class MyDeviceListAdapter extends BaseAdapter{
	/**
	 * The caller's list is used directly; positions map straight to its elements.
	 */
	private List<BluetoothDevice> mDeviceList;
	private Context mContext;
	private LayoutInflater mInflater;
	private String from_bodyfat = "";
	public MyDeviceListAdapter(Context mContext,List<BluetoothDevice> mDeviceList) {
		super();
		this.mContext = mContext;
		this.mDeviceList = mDeviceList;
		mInflater=LayoutInflater.from(mContext);
	}
	
	public MyDeviceListAdapter(Context mContext,List<BluetoothDevice> mDeviceList,String from_bodyfat) {
		super();
		this.mContext = mContext;
		this.mDeviceList = mDeviceList;
		mInflater=LayoutInflater.from(mContext);
		this.from_bodyfat = from_bodyfat;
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler viewHolder;
		if (view == null) {
			viewHolder = new ViewHodler();
			view = mInflater.inflate(R.layout.item_boold_device_list, null);
			viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tvNumber=(TextView)view.findViewById(R.id.tv_number);
			viewHolder.llBg=(LinearLayout) view.findViewById(R.id.ll_bg);
			viewHolder.tvBund=(TextView) view.findViewById(R.id.tv_bund);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHodler) view.getTag();
		}
		BluetoothDevice device = mDeviceList.get(position);
		// The name is trimmed before comparing, so " BP19 " matches. Only the exact names HMSoft
		// and BP19 get the RyZen icon and label, and every other name gets the RyFit ones.
		if(device.getName().trim().equals("HMSoft") || device.getName().trim().equals("BP19")){
			viewHolder.ivIcon.setImageResource(R.drawable.ks_ryfitbplanse);
			viewHolder.tvName.setText("RyZen");
		}else{
			viewHolder.ivIcon.setImageResource(R.drawable.bodyfat_list_icon);
			viewHolder.tvName.setText("RyFit");
		}
		
		
		String bloodPressureAddress = SharePreferencesUtil.getString(mContext, "boold_pressure_device_address", "");
		String bodyFatAddress = SharePreferencesUtil.getString(mContext, "bodyfat_pressure_device_address", "");
		// One address match is enough. GONE removes the marker from the layout rather than leaving
		// a blank space, and both branches are set because rows are recycled.
		if(bloodPressureAddress.equals(mDeviceList.get(position).getAddress()) || bodyFatAddress.equals(mDeviceList.get(position).getAddress())){
			viewHolder.tvBund.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tvBund.setVisibility(View.GONE);
		}
		
		// Even positions get the gray background and odd positions get white, so positions 0, 1
		// and 2 show gray, white and gray.
		if(position % 2 == 0){
			viewHolder.llBg.setBackgroundResource(R.color.gray_device_bg);
		}else{
			viewHolder.llBg.setBackgroundResource(R.color.white);
		}
		viewHolder.tvNumber.setText(mDeviceList.get(position).getAddress());
			
		return view;
	}

	class ViewHodler {
		ImageView ivIcon;
		TextView tvName;
		TextView tvNumber;
		LinearLayout llBg;
		TextView tvBund;
	}
}
