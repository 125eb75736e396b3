/*
 * Shows a list of Bluetooth devices passed in under the "deviceList" extra and hands the one the
 * user taps to BooldPressureConnectFragment through its static resumeDevice field, then closes.
 */
package com.raldenex.ryfitpro.activity.weight;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.adapter.BooldDeviceListAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.fragment.boold.BooldPressureConnectFragment;

import java.util.List;

public class DeviceListActivity extends BaseActivity implements View.OnClickListener{
	private ListView mLvData;
	private BooldDeviceListAdapter mBooldDeviceListAdapter; 
	private RelativeLayout mRlLeft;
	private List<BluetoothDevice> mDeviceList;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_device_list);
		mLvData = (ListView) findViewById(R.id.lv_device);
		mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
	}

	@Override
	protected void initData() {
		// The list arrives as parcelables from whichever screen started this activity, and mLvData
		// must already be found by initView. The adapter is built only when the list holds at
		// least one device, so an empty or absent list leaves the ListView with no rows.
		mDeviceList = this.getIntent().getParcelableArrayListExtra("deviceList");
		if(mDeviceList != null && mDeviceList.size() > 0) {
			mBooldDeviceListAdapter = new BooldDeviceListAdapter(mContext, mDeviceList);
			mLvData.setAdapter(mBooldDeviceListAdapter);
		}
	}

	@Override
	protected void initAction() {
		mRlLeft.setOnClickListener(this);
		mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			    // The position indexes mDeviceList directly because the adapter shows that same
			    // list in the same order. The choice goes back through a static field rather than
			    // an activity result.
			    BooldPressureConnectFragment.resumeDevice = mDeviceList.get(position);
			    finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			// Leaving by the back area does not write resumeDevice.
			finish();
			break;
		default:
			break;
		}
	}
}
