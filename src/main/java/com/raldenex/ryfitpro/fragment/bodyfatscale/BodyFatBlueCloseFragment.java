/*
 * Screen shown while Bluetooth is off. Its refresh button re-checks the adapter and, once it is
 * on, creates the Bluetooth operation object the current measurement needs, then swaps in that
 * device's connect screen. The choice between blood pressure and body fat comes from the host
 * MeasureActivity's measureState, and the new object is stored in a static MeasureActivity field
 * for the next screen to use.
 */
package com.raldenex.ryfitpro.fragment.bodyfatscale;

import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.raldenex.ryfibluetoothlibrary.BluetoothOpration;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.ryfitpro.fragment.RyFitFragment;
import com.raldenex.ryfitpro.fragment.boold.BooldPressureConnectFragment;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;
import com.raldenex.ryfitpro.util.ToastUtil;

public class BodyFatBlueCloseFragment extends BaseFragment implements View.OnClickListener{
	
	private View mView;
	private Button mReflash_button;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		mView=inflater.inflate(R.layout.blue_tooth_isclose_fragment, null);
		mReflash_button=(Button)mView.findViewById(R.id.blue_tooth_devies_reflash_btn);
		return mView;
	}

	@Override
	protected void initData() {
		super.initData();
		
	}
	@Override
	public void onClick(View v) {
		if (v!=null) {
			switch (v.getId()) {
			case R.id.blue_tooth_devies_reflash_btn:
				BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
				// While the adapter is still off the screen stays as it is and only a toast is
				// shown, so the user can tap again after turning Bluetooth on.
				if (!bluetoothAdapter.isEnabled()) {
					ToastUtil.show(mContext,getString(R.string.blue_tooth_isclose));
				}else if (((MeasureActivity) mContext).measureState == RyFitFragment.MEASURE_BOOLD_PRESSURE) {
					MeasureActivity.mBluetoothOpration = new com.raldenex.ryfitbpbluetoothlib.BluetoothOpration(mContext);
					showFragment(new BooldPressureConnectFragment());
				}else {
					// 蓝牙关闭时打开的页面没有创建体脂秤操作类，这里创建
					MeasureActivity.mBOpration = new BluetoothOpration(mContext);
					showFragment(new BodyFatConnetBlueSucFragment());
				}
				break;

			default:
				break;
			}
		}
	}

	
	@Override
	protected void initAction() {
		mReflash_button.setOnClickListener(this);
	}
	/**
	 * Replaces whatever is in the host's f_replce container; commitAllowingStateLoss avoids an
	 * exception if the activity has already saved its state, at the cost of the change being lost
	 * if that state is restored.
	 */
	private void showFragment(Fragment fragment) {
		((MeasureActivity)mContext).getSupportFragmentManager().beginTransaction().replace(R.id.f_replce, fragment).commitAllowingStateLoss();
	}
}
