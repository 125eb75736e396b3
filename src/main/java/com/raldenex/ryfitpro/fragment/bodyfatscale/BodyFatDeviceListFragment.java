/*
 * Lists scanned body fat scale devices handed in through fragment arguments and opens the scale's
 * connect screen for the one the user taps. It hides its own title bar and asks the host
 * MeasureActivity to hide part of its layout, so the host must be a MeasureActivity or the cast
 * throws ClassCastException. The chosen device is passed through the static
 * BodyFatConnetBlueSucFragment.resumeDevice field.
 */
package com.raldenex.ryfitpro.fragment.bodyfatscale;

import android.bluetooth.BluetoothDevice;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.ryfitpro.adapter.BooldDeviceListAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;

import java.util.List;

public class BodyFatDeviceListFragment extends BaseFragment implements View.OnClickListener {

	public static final String BODYFAT = "bodyfat";

	private View mView;
	private ListView mLvData;
	private List<BluetoothDevice> mDeviceList;
	private BooldDeviceListAdapter mBooldDeviceListAdapter;
	private RelativeLayout mTitleBar;

	@Override
	protected View initView(LayoutInflater inflater) {
		mView = inflater.inflate(R.layout.activity_device_list, null);
		mLvData = (ListView) mView.findViewById(R.id.lv_device);
		mTitleBar = (RelativeLayout) mView.findViewById(R.id.title_bar);
		mTitleBar.setVisibility(View.GONE);
		((MeasureActivity)mContext).goneLayout();
		return mView;
	}

	@Override
	protected void initData() {
		// getArguments() is null if the fragment was created without a Bundle, and then this line
		// throws; an empty or missing list leaves the ListView without an adapter.
		mDeviceList = getArguments().getParcelableArrayList("deviceList");
		if (mDeviceList != null && mDeviceList.size() > 0) {
			mBooldDeviceListAdapter = new BooldDeviceListAdapter(mContext,
					mDeviceList, BODYFAT);
			mLvData.setAdapter(mBooldDeviceListAdapter);
		}
	}

	@Override
	protected void initAction() {
		mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {              
                // Set before the replacement so the new connect screen finds the device when it
                // initialises.
                BodyFatConnetBlueSucFragment.resumeDevice = mDeviceList.get(position);
                showFragment(new BodyFatConnetBlueSucFragment());
            }

        });
	}

	@Override
	public void onClick(View v) {
	}

	private void showFragment(Fragment fragment) {
		((MeasureActivity) mContext).getSupportFragmentManager()
				.beginTransaction().replace(R.id.f_replce, fragment)
				.commitAllowingStateLoss();
	}

}
