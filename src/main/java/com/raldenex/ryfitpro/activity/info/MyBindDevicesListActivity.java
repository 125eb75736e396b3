/*
 * Shows the shared device-list layout, titled as the user's equipment, with its list view bound to
 * a MyDeviceListAdapter over a device list created in initData. initView must run first so that
 * mLvData exists when initData sets the adapter.
 */
package com.raldenex.ryfitpro.activity.info;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.adapter.MyDeviceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我绑定的设备列表
 */
public class MyBindDevicesListActivity  extends BaseActivity{

	private ListView mLvData;
	private MyDeviceListAdapter mBooldDeviceListAdapter;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<BluetoothDevice> mDeviceList;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_device_list);
		// lv_device comes from activity_device_list, the same layout MyDeviceListActivity uses.
		mLvData = (ListView) findViewById(R.id.lv_device);
	}

	@Override
	protected void initData() {
		TextView titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setText(R.string.my_equipment);
		
		mDeviceList = new ArrayList<BluetoothDevice>();
		
		mBooldDeviceListAdapter = new MyDeviceListAdapter(mContext, mDeviceList);
		
		mLvData.setAdapter(mBooldDeviceListAdapter);
	}

	
}
