/*
 * Scans for Bluetooth LE devices whose names match four fixed constants, and lets the user pick
 * one to remember as the blood-pressure or the body-fat device. The layout holds two list views.
 * The bound list shows scanned devices whose address equals one of the two saved addresses, and
 * the full list shows every matching device; the "+" button switches to the full list. Each call
 * to showBindLv clears all three lists, shows the bound list and starts a ten-second scan that a
 * background thread stops. The scan callback skips addresses it has already added during the scan.
 */
package com.raldenex.ryfitpro.activity.info;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.adapter.MyDeviceListAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备列表
 */
public class MyDeviceListActivity extends BaseActivity implements OnClickListener{
	
	private ListView mLvData;
	private MyDeviceListAdapter mBooldDeviceListAdapter;
	private MyDeviceListAdapter mBindDeviceListAdapter;
	private List<BluetoothDevice> mDeviceList;
	private List<BluetoothDevice> mBindDeviceList;
	/**
	 * Names the scan accepts. The first two must match exactly after trimming; the last two are
	 * compared in lower case. Picking a device whose name matches one of the first two saves it as
	 * the blood-pressure device, and any other as the body-fat device.
	 */
	public static final String DEVICE_NAME = "HMSoft";
	public static final String DEVICE_NAME1 = "BP19";
	public static final String DEVICE_NAME3 = "raldenex";
	public static final String DEVICE_NAME4 = "ryfit";
	private BluetoothAdapter mBluetoothAdapter;
	private ListView mlvBindData;
	private TextView mRlTv;
	/**
	 * Addresses already added during the current scan, used to skip repeated reports of the same
	 * device; showBindLv clears it.
	 */
	private List<String>dList = new ArrayList<String>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_device_list);
		mRlTv = (TextView) findViewById(R.id.tv_right);
		mRlTv.setText("+");
		mRlTv.setVisibility(View.VISIBLE);
		mLvData = (ListView) findViewById(R.id.lv_device);
		mlvBindData = (ListView) findViewById(R.id.lv_bind_device);
	}

	@Override
	protected void initData() {
		TextView titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setText(R.string.my_equipment);

		mDeviceList = new ArrayList<BluetoothDevice>();
		mBindDeviceList = new ArrayList<BluetoothDevice>();
		
		mBooldDeviceListAdapter = new MyDeviceListAdapter(mContext, mDeviceList);
		mBindDeviceListAdapter = new MyDeviceListAdapter(mContext, mBindDeviceList);

		mLvData.setAdapter(mBooldDeviceListAdapter);
		mlvBindData.setAdapter(mBindDeviceListAdapter);
		
		// The Bluetooth adapter must be set before showBindLv, which starts scanning with it.
		final BluetoothManager bluetoothManager = (BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		
		showBindLv();
	}
	/**
	 * Starts scanning now and stops from a separate thread after sleeping 10000 ms. If the sleep
	 * is interrupted, the trace is printed and the scan stops early.
	 */
	private void scanDevice(){
			scanLeDevice(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					scanLeDevice(false);
				}
			}).start();
	}
	/**
	 * Starts or stops the LE scan with the shared callback; stopLeScan needs the same callback
	 * object that started the scan.
	 */
	private void scanLeDevice(final boolean enable){
		if (enable) {
			 mBluetoothAdapter.startLeScan(callback);
		}else{
			 mBluetoothAdapter.stopLeScan(callback);
		}
	}
	@SuppressLint("NewApi")
	BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (device != null) {
				// Devices without a name are dropped, since the filter below compares names.
				if (device.getName() == null) {
					return;
				}
				if (device.getName().trim().equals(DEVICE_NAME) 
						|| device.getName().trim().equals(DEVICE_NAME1)
						|| device.getName().toLowerCase().trim().equals(DEVICE_NAME3)
						|| device.getName().toLowerCase().trim().equals(DEVICE_NAME4)) {
					// Each address is handled once per scan, so later reports from the same device
					// change nothing.
					if(!dList.contains(device.getAddress())){
						String bloodPressureAddress = SharePreferencesUtil.getString(mContext, "boold_pressure_device_address", "");
						String bodyFatAddress = SharePreferencesUtil.getString(mContext, "bodyfat_pressure_device_address", "");
						// A device matching either saved address goes into the bound list as well
						// as the full list. For example, if the saved blood-pressure address
						// equals this device's address, the device appears in both.
						if(bloodPressureAddress.equals(device.getAddress()) || bodyFatAddress.equals(device.getAddress())){
							System.out.println("sc=============");
							mBindDeviceList.add(device);
							mBindDeviceListAdapter.notifyDataSetChanged();
						}
						mDeviceList.add(device);
						dList.add(device.getAddress());
						mBooldDeviceListAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	

	@Override
	protected void initAction() {
		mRlTv.setOnClickListener(this);
		findViewById(R.id.rl_left).setOnClickListener(this);
		mLvData.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saves the picked address under the key chosen by the device's name. showBindLv
				// then rescans, so the bound list is rebuilt against the newly saved addresses.
				BluetoothDevice device = mDeviceList.get(position);
				if(device.getName().trim().equals(DEVICE_NAME) || device.getName().trim().equals(DEVICE_NAME1)){
					SharePreferencesUtil.addString(mContext, "boold_pressure_device_address", device.getAddress());
				}else{
					SharePreferencesUtil.addString(mContext, "bodyfat_pressure_device_address", device.getAddress());
				}
				showBindLv();
				mBooldDeviceListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			onBackPressed();
			break;
		case R.id.tv_right: 
			showDataLv();
			break;
		}

	}
	/**
	 * Clearing the lists lets the new scan refill them. dList must be cleared too, or the dedupe
	 * check would stop every device from being added again.
	 */
	private void showBindLv(){
		mBindDeviceList.clear();
		mDeviceList.clear();
		dList.clear();
		mLvData.setVisibility(View.GONE);
		mlvBindData.setVisibility(View.VISIBLE);
		mlvBindData.setFocusable(true);
		mLvData.setFocusable(false);
		scanDevice();
	}
	/**
	 * Only swaps visibility and focus; the full list keeps whatever the running or most recent
	 * scan found.
	 */
	private void showDataLv(){
		mlvBindData.setVisibility(View.GONE);
		mLvData.setVisibility(View.VISIBLE);
		mLvData.setFocusable(true);
		mlvBindData.setFocusable(false);
	}

}
