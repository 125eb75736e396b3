/*
 * Lists Bluetooth devices passed to the host activity in its launch intent under "deviceList".
 * When the user taps one, it opens the body fat scale connect screen for that device. The tapped
 * device travels through the static resumeDevice field rather than through fragment arguments.
 */
package com.raldenex.ryfitpro.fragment.bodyfatscale;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.ryfitpro.adapter.BooldDeviceListAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;

import java.util.List;

public class BodyFatBlueToothDeviesListFragment extends BaseFragment implements View.OnClickListener{
	
	private View mView;
	private ListView mDevies_lv;
	private List<BluetoothDevice> mDeviceList;
	private BooldDeviceListAdapter mBooldDeviceListAdapter;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		mView=inflater.inflate(R.layout.body_fat_bluetooth_devies_list_fragment, null);
		mDevies_lv=(ListView)mView.findViewById(R.id.bluetooth_devies_lv);
		return mView;
	}
	@Override
	protected void initData() {
		super.initData();
		// Reads the list from the activity's intent, not from fragment arguments; a null or empty
		// list leaves the ListView with no adapter, so no row can be tapped.
		mDeviceList=getActivity().getIntent().getParcelableArrayListExtra("deviceList");
		if (mDeviceList!=null&&mDeviceList.size()>0) {
			mBooldDeviceListAdapter=new BooldDeviceListAdapter(mContext,mDeviceList);
			mDevies_lv.setAdapter(mBooldDeviceListAdapter);
		}
	}
	@Override
	public void onClick(View v) {
		if (v!=null) {
			switch (v.getId()) {
			case R.id.blue_tooth_devies_reflash_btn:
				
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void initAction() {
		// The click position indexes mDeviceList directly, which lines up because the adapter was
		// built over that same list.
		mDevies_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hands the choice to the scale's connect screen, which reads and clears it in its
				// initData.
				BodyFatConnetBlueSucFragment.resumeDevice=mDeviceList.get(position);
				((MeasureActivity) mContext).getSupportFragmentManager().beginTransaction()
						.replace(R.id.f_replce, new BodyFatConnetBlueSucFragment()).commitAllowingStateLoss();
			}
		});
	}
}
