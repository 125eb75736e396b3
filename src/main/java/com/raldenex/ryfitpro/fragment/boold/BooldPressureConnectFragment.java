/*
 * Finds, connects to and reads a Bluetooth blood pressure monitor, then uploads the reading and
 * opens the result screen. initData either connects straight to a device left in resumeDevice or
 * runs a three-second scan, after which judgeIsCanConnect picks a device or hands off to a
 * no-device or device-list screen. Connection and measurement events arrive through BOcallback,
 * registered on the shared static MeasureActivity.mBluetoothOpration, and they drive the pressure
 * bar and button states. A final reading goes to commitBPM, and onDestroy unregisters and
 * disconnects. The bound device's address is kept in shared preferences under
 * BOOLD_PRESSURE_DEVICE_ADDRESS.
 */
package com.raldenex.ryfitpro.fragment.boold;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitbpbluetoothlib.BluetoothDeviceOpration;
import com.raldenex.ryfitbpbluetoothlib.listener.BlueScaleCallBack;
import com.raldenex.ryfitbpbluetoothlib.listener.BluetoothOprationCallback;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.boold.BooldResultShowActivity;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;
import com.raldenex.ryfitpro.db.dao.BloodPressureBean;
import com.raldenex.ryfitpro.dto.booldpressure.submitbmp.SubmitBPMReq;
import com.raldenex.ryfitpro.dto.booldpressure.submitbmp.SubmitBPMRsp;
import com.raldenex.ryfitpro.util.NetReqUtils;
import com.raldenex.ryfitpro.util.StringUtils;
import com.raldenex.ryfitpro.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压搜索连接测量界面
 */
public class BooldPressureConnectFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Sent in JUMP_LAYOUT to NoSearchDeviceFragment when the device reports an error during
	 * measurement, as opposed to NO_DEVICE after an empty scan.
	 */
	public static final int MEASEURE_FILA = 2;
	public static final String JUMP_LAYOUT = "jump_layout";
	public static final String BOOLD_PRESSURE = "boold_pressure";
	public static final String BOOLD_PRESSURE_DEVICE_ADDRESS = "boold_pressure_device_address";
	public static final int NO_DEVICE = 1;

	/**
	 * The field is static, so it survives between instances; initData connects to it and then
	 * clears it, so only the next instance to start uses it.
	 */
	public static BluetoothDevice resumeDevice; // 如果从扫描列表中点击连接设备，直接获取界面点击的device，连接

	private View view;
	private ImageView mIvDevice;
	private ImageView mIvQuestion;
	private TextView mTvPrompt;
	private Button mBtnMeasure;
	private TextView mTvmmHg;
	private View mVZhu;// 上压力的柱子

	private int zhuHeight = 0;// 柱子的高
	private double zhuP = 0;// 每压力增加的像素变化量

	private BluetoothDeviceOpration mBluetoothDeviceOpration;
	private List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
	/**
	 * Set in onDestroy so the pending end-of-scan task does not switch screens on a destroyed
	 * fragment.
	 */
	private boolean isDestroy = false;

	/**
	 * Handles no messages; it exists to post the delayed end-of-scan task on the thread that
	 * created the fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};

	@Override
	protected View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_boold_pressure_connect, null);
		mIvDevice = (ImageView) view.findViewById(R.id.iv_device);
		mIvQuestion = (ImageView) view.findViewById(R.id.iv_question);
		mTvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		mBtnMeasure = (Button) view.findViewById(R.id.btn_measure);
		mTvmmHg = (TextView) view.findViewById(R.id.tv_mmhg);
		mVZhu = view.findViewById(R.id.v_zhu);
		// The view is measured before layout so its natural height can be read here.
		CommonMethod.measureView(mVZhu);
		zhuHeight = mVZhu.getMeasuredHeight();
		// Equals 9 × zhuHeight / 300, so a pressure of 300 grows the bar to ten times its resting
		// height. For example, a 20 px bar gives zhuP 0.6, and a reading of 120 makes it 20 + 72 =
		// 92 px.
		zhuP = ((zhuHeight*10)-zhuHeight)/300.0;
		return view;
	}

	@Override
	protected void initData() {		
		// Registered first so connection events from either branch below reach this fragment.
		MeasureActivity.mBluetoothOpration.addBluetoothOprationCallback(BOcallback);

		// 第一步：开始搜索,开始精确扫描，扫描时间是3秒，连接重连无限，进入扫描，超时无并且没有绑定过设备，提示启动扫描；
		// 超时有并且设备多于1个且没有绑定过，提示扫描列表;超时有并且设备只有1个或者设备绑定了且能搜索到    直接进入连接
		// 超时无并且绑定过设备，进入连接
		mBluetoothDeviceOpration = new BluetoothDeviceOpration(mContext);

		if (resumeDevice != null) { 
			mTvPrompt.setText(R.string.text_connect_please_wait);
			MeasureActivity.mBluetoothOpration.connect(resumeDevice);
			// A device chosen from a list becomes the bound device and replaces any address stored
			// before.
			SharePreferencesUtil.addString(
					mContext,
					BooldPressureConnectFragment.BOOLD_PRESSURE_DEVICE_ADDRESS,
					resumeDevice.getAddress());
			resumeDevice=null;
		}else{
			start3Secend();
		}
	}

	/**
	 * Hides the mmHg label and the measure button, clears the results of any earlier scan and
	 * scans for three seconds. The scan is then always stopped, but the results are judged only if
	 * the fragment is still alive. It is also used to rescan after a disconnect.
	 */
	private void start3Secend() {
		mTvmmHg.setVisibility(View.GONE);
		mBtnMeasure.setVisibility(View.GONE);
		mTvPrompt.setText(R.string.text_search_please_wait);
		deviceList.clear();

		mBluetoothDeviceOpration.startScan(scallback);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mBluetoothDeviceOpration.stopScan();
				if (!isDestroy) {
					judgeIsCanConnect();
				}
			}
		}, 3000);
	}

	/**
	 * Covers every outcome of a scan: empty, a single device, the bound device among several, or
	 * several with no bound match. Examples: with bound address A, devices [B] connects to B
	 * without updating the stored address; with bound A, devices [B, A] connects to A; with
	 * nothing bound, devices [B, C] shows the device list.
	 */
	private void judgeIsCanConnect() {
		if (deviceList.size() == 0) {
			// 搜索不到设备，启动扫描
			NoSearchDeviceFragment noSearchDeviceFragment = new NoSearchDeviceFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(BooldPressureConnectFragment.JUMP_LAYOUT,
					BooldPressureConnectFragment.NO_DEVICE);
			noSearchDeviceFragment.setArguments(bundle);
			showFragment(noSearchDeviceFragment);
		} else if (getBudingMacAddress() == null && deviceList.size() == 1) {
			// 搜索到1个设备，且没有绑定.直接连接
			mTvPrompt.setText(R.string.text_connect_please_wait);
			MeasureActivity.mBluetoothOpration.connect(deviceList.get(0));
			SharePreferencesUtil.addString(
					mContext,
					BooldPressureConnectFragment.BOOLD_PRESSURE_DEVICE_ADDRESS,
					deviceList.get(0).getAddress());
		} else if (getBudingMacAddress() != null && deviceList.size() == 1) {
			// 搜索到1个设备，且之前绑定过，.直接连接
			mTvPrompt.setText(R.string.text_connect_please_wait);
			MeasureActivity.mBluetoothOpration.connect(deviceList.get(0));
		} else if (getBudingMacAddress() != null
				&& getBluetoothDevice(deviceList, getBudingMacAddress()) != null) {
			 //连接搜索到的已绑定过的设备
			mTvPrompt.setText(R.string.text_connect_please_wait);
			MeasureActivity.mBluetoothOpration.connect(getBluetoothDevice(
					deviceList, getBudingMacAddress()));
		} else if (deviceList.size() > 1) {
			// 搜索到很多个设备，且之前没有绑定过,启动扫描
			DeviceListFragment dvLFragment = new DeviceListFragment();
			Bundle bundle = new Bundle();
			// The cast holds because deviceList is always created as an ArrayList.
			bundle.putParcelableArrayList("deviceList",
					(ArrayList<BluetoothDevice>) deviceList);
			dvLFragment.setArguments(bundle);
			showFragment(dvLFragment);
		}

	}

	/**
	 * Linear search by MAC address that returns the first match, or null when nothing matches or
	 * the list is empty.
	 */
	private BluetoothDevice getBluetoothDevice(
			List<BluetoothDevice> deviceList, String macAddress) {
		BluetoothDevice bluetoothDevice = null;
		for (BluetoothDevice bd : deviceList) {
			if (bd.getAddress().equals(macAddress)) {
				bluetoothDevice = bd;
				break;
			}
		}
		return bluetoothDevice;
	}

	@Override
	protected void initAction() {
		mBtnMeasure.setOnClickListener(this);
	}

	BlueScaleCallBack scallback = new BlueScaleCallBack() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			// Each scan result is appended without de-duplication, so a device reported more than
			// once is counted more than once by judgeIsCanConnect.
			deviceList.add(device);
		}

	};

	BluetoothOprationCallback BOcallback = new BluetoothOprationCallback() {
		@Override
		public void onDisconnected(Context context, Intent intent) {
			start3Secend();
		}

		@Override
		public void onConnectSuccess(Context context, Intent intent) {
			startMeasureUI();
		}

		@Override
		public void onBloodPressureValue(String highPressure, String lowPressure,
				String heartRate) {
			System.out.println("sc=======血压测量成功====");
			commitBPM(highPressure, lowPressure, heartRate);
		}

		@Override
		public void onDeviceResume() {
			MeasureActivity.mBluetoothOpration.startMeasure();
		}

		@Override
		public void onLoadValue(String loadValue) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVZhu
					.getLayoutParams();
			// Integer.parseInt throws NumberFormatException if loadValue is not a plain integer.
			layoutParams.height = (int) (zhuHeight + Integer.parseInt(loadValue)
					* zhuP);
			mVZhu.setLayoutParams(layoutParams);
			mTvPrompt.setText(loadValue);
			measureIng();
		}

		@Override
		public void onErrorNumber(String number) {
			// 未连接上，显示重新连接按钮
			NoSearchDeviceFragment noSearchDeviceFragment = new NoSearchDeviceFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(BooldPressureConnectFragment.JUMP_LAYOUT,
					BooldPressureConnectFragment.MEASEURE_FILA);
			noSearchDeviceFragment.setArguments(bundle);
			showFragment(noSearchDeviceFragment);
		}

		@Override
		public void onWaveformValue(String waveformValue) {
		}
		@Override
		public void onPowerDown() {
		}
		@Override
		public void onPowerOff() {
		}
		@Override
		public void onPowerValue(int power) {
		}
		@Override
		public void onStartMeasure() {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVZhu
					.getLayoutParams();
			// Sets the height for one pressure unit above rest, while the prompt shows 0.
			layoutParams.height = (int) (zhuHeight + zhuP);
			mVZhu.setLayoutParams(layoutParams);
			mTvPrompt.setText("0");
			measureIng();
		}
		@Override
		public void onStopMeasure() {
		}
	};

	@Override
	public void onDestroy() {
		// The callback is unregistered before disconnecting; the shared static operation object
		// outlives this fragment, so a callback left registered would keep delivering events to a
		// destroyed fragment.
		MeasureActivity.mBluetoothOpration.removeBluetoothOprationCallback(BOcallback);
		MeasureActivity.mBluetoothOpration.disconnect();
		isDestroy=true;
		super.onDestroy();
	}

	/**
	 * Returns null when no device has been bound, which judgeIsCanConnect uses to tell the bound
	 * and unbound cases apart.
	 */
	private String getBudingMacAddress() {
		return SharePreferencesUtil
				.getString(mContext,
						BooldPressureConnectFragment.BOOLD_PRESSURE_DEVICE_ADDRESS,
						null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_measure:
			// Only asks the device to resume; the measurement itself is started in onDeviceResume.
			MeasureActivity.mBluetoothOpration.deviceResume();
			break;
		default:
			break;
		}
	}

	private void commitBPM(final String highPressure, final String lowPressure,
			final String heartRate) {
		// The time is taken once so the upload and the result screen show the same check time.
		final String checkTime = StringUtils.getCurrentTime();

		SubmitBPMReq req = new SubmitBPMReq();
		// An empty session id is sent when none is stored.
		req.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));
		req.setHp(highPressure);
		req.setLp(lowPressure);
		req.setPulse(heartRate);
		req.setCheckTime(checkTime);
		req.setTestType("1");
		req.setIsCycle("0");
		NetReqUtils.SubmitBPM(mContext, req, false,
				new NetReqUtils.SubmitBPMInterFace() {

					@Override
					public void success(SubmitBPMRsp result,
							List<SubmitBPMRsp> resultList) {
						System.out.println("sc===提交血压数据==成功");
						gotoReslt(heartRate, highPressure, lowPressure,
								checkTime, result.getHid());
					}

					@Override
					public void error(String errorMsg) {
						System.out
								.println("sc=======提交血压数据=失败===" + errorMsg);
						// On upload failure the measure button is restored so the user can measure
						// again.
						ToastUtil.show(mContext, R.string.commit_failure);
						startMeasureUI();
					}
				});
	}

	private void gotoReslt(String heartRate, String highPressure,
			String lowPressure, String checkTime, String hid) {
		BloodPressureBean bloodPressureBean = new BloodPressureBean();
		// Integer.valueOf normalises each value, so "072" becomes "72", and it throws
		// NumberFormatException on non-numeric input.
		bloodPressureBean.setHeartRate("" + Integer.valueOf(heartRate));
		bloodPressureBean.setHighPressure("" + Integer.valueOf(highPressure));
		bloodPressureBean.setLowPressure("" + Integer.valueOf(lowPressure));
		bloodPressureBean.setTestTime(checkTime);
		bloodPressureBean.setTestType("1");
		bloodPressureBean.setHid(hid);
		// Reuses the activity's own intent, keeping its extras, and retargets it to the result
		// screen; this activity then finishes.
		Intent intent = getActivity().getIntent();
		intent.setClass(getActivity(), BooldResultShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(BooldResultShowActivity.PRESSURE_BEAN, bloodPressureBean);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	private void startMeasureUI() {
		mTvPrompt.setText(R.string.text_connect_please_start);
		mBtnMeasure.setVisibility(View.VISIBLE);
		mBtnMeasure.setClickable(true);
		mBtnMeasure.setText(R.string.text_start_measure);
		mBtnMeasure.setBackgroundResource(R.drawable.bg_refresh_btn_blue);
		mBtnMeasure.setTextColor(Color.WHITE);
	}

	/**
	 * Shows the mmHg label and turns the button into a disabled in-progress indicator.
	 */
	private void measureIng() {
		mTvmmHg.setVisibility(View.VISIBLE);
		mBtnMeasure.setText(R.string.text_measure_ing);
		mBtnMeasure.setClickable(false);
		mBtnMeasure.setBackgroundResource(R.drawable.bg_measure_ing);
		mBtnMeasure.setTextColor(getResources().getColor(R.color.blue_74_refresh));
	}

	private void showFragment(Fragment fragment) {
		((MeasureActivity) mContext).getSupportFragmentManager()
				.beginTransaction().replace(R.id.f_replce, fragment)
				.commitAllowingStateLoss();
	}
}
