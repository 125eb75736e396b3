/*
 * Runs one body-fat scale session over Bluetooth. It either connects straight to a device handed
 * over in resumeDevice or scans for three seconds and picks one. It then reads the scale's device
 * code and stored users, reads each user's stored history one at a time and uploads it as a batch,
 * chooses a member position, and starts a live measurement. The final reading is submitted and the
 * result screen is opened. Control moves through the callbacks of the shared
 * MeasureActivity.mBOpration, each answer triggering the next scale command. Those callbacks share
 * the cursors, user lists, location and mDevcode held in fields, and start3Secend resets part of
 * that state before every scan.
 */
package com.raldenex.ryfitpro.fragment.bodyfatscale;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfibluetoothlibrary.BluetoothDeviceOpration;
import com.raldenex.ryfibluetoothlibrary.entity.TestDataInfo;
import com.raldenex.ryfibluetoothlibrary.entity.User;
import com.raldenex.ryfibluetoothlibrary.listener.BlueScaleCallBack;
import com.raldenex.ryfibluetoothlibrary.listener.BluetoothOprationCallback;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.bodyfat.BodyFatResultShowActivity;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;
import com.raldenex.ryfitpro.dto.bodyfat.bssubmitbind.BsSubmitBindReq;
import com.raldenex.ryfitpro.dto.bodyfat.bssubmitbind.BsSubmitBindRsp;
import com.raldenex.ryfitpro.dto.bodyfat.getdevcode.GetDevCodeReq;
import com.raldenex.ryfitpro.dto.bodyfat.getdevcode.GetDevCodeRsp;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataRsp;
import com.raldenex.ryfitpro.dto.bodyfat.querymembindinfo.MemBindInfo;
import com.raldenex.ryfitpro.dto.bodyfat.querymembindinfo.QueryMemBindInfoReq;
import com.raldenex.ryfitpro.dto.bodyfat.querymembindinfo.QueryMemBindInfoRsp;
import com.raldenex.ryfitpro.dto.bodyfat.submitbs.SubmitBSReq;
import com.raldenex.ryfitpro.dto.bodyfat.submitbs.SubmitBSRsp;
import com.raldenex.ryfitpro.dto.bodyfat.submitbsbatch.BSBatchInfo;
import com.raldenex.ryfitpro.dto.bodyfat.submitbsbatch.SubmitBSBatchReq;
import com.raldenex.ryfitpro.dto.bodyfat.submitbsbatch.SubmitBSBatchRsp;
import com.raldenex.ryfitpro.util.NetReqUtils;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description：蓝牙链接成功fragment
 */
public class BodyFatConnetBlueSucFragment extends BaseFragment{
	/**
	 * Set from outside; initData connects to it directly instead of scanning, then clears it so a
	 * later initData scans again.
	 */
	public static BluetoothDevice resumeDevice;
	private View mView;
	public int REFASH_DEVCODE = 1;
	/**
	 * Becomes true in judgeUserBuildingDevice when a server binding matches the connected scale's
	 * device code at a position other than 9.
	 */
	boolean isBind = false;
	/**
	 * Member position used for the live measurement and sent with the single-record submit: a free
	 * slot "1" to "8", a bound slot, or "9" as the fallback.
	 */
	String location = "";
	//提交个人称重数据需要
	private String checkTime ;
	/**
	 * Filled by onReadNumber when the scale reports a usable code, or by getDevCode from the
	 * server; it stays null until one of them answers.
	 */
	private String mDevcode ;
	/**
	 * Preferences key for the last connected scale's MAC, which judgeIsCanConnect prefers when a
	 * scan finds several devices.
	 */
	public static final String BODYFAT_PRESSURE_DEVICE_ADDRESS = "bodyfat_pressure_device_address";
	public boolean isConnected = false;
	/**
	 * Set in onDestroy so the delayed end-of-scan runnable in start3Secend does not act on a
	 * finished fragment.
	 */
	private boolean isDestroy = false;
	private TextView show_status_tv;
	private ImageView bodyfat_people_img;
	/**
	 * Assigned only in startDoAnimation; tipsHandler message -1 stops it.
	 */
	private AnimationDrawable animationDrawable = null;
	/**
	 * Rotation loaded in initData; durationHandler and onConfigurationChanged start or restart it
	 * on the person image.
	 */
	private Animation operatingAnim;
	private BluetoothDeviceOpration  mDeviceOpration;
	/**
	 * Every onLeScan report is appended here during a scan, and its size decides the branch in
	 * judgeIsCanConnect.
	 */
	private ArrayList<BluetoothDevice> mLeDevicesList;
	/**
	 * Replaced by the server's binding list in judgeUserBuildingDevice.
	 */
	private List<MemBindInfo> mMemBindInfoList = new ArrayList<MemBindInfo>();
	protected BluetoothDevice mRyFitBluetoothDevice;
	/**
	 * Users stored on the scale, filled by onSelectAllUser; it also drives the history-read and
	 * data-delete cursors.
	 */
	private List<User> mListUser = new ArrayList<User>();
	/**
	 * Candidate free positions, filled with "1" to "8" by initUserNumber and then reduced to the
	 * unused ones by filterNoCreateUserNumber.
	 */
	private List<String> mListUserNumber = new ArrayList<String>();
	/**
	 * Raw history records of all scale users, cleared before each scan and before each history
	 * read.
	 */
	private List<TestDataInfo> mListHistoryData = new ArrayList<TestDataInfo>();
	/**
	 * The same history converted for the batch upload, each entry stamped with the position it was
	 * read from.
	 */
	private List<BSBatchInfo> mBsBatchHistoryList = new ArrayList<BSBatchInfo>();
	//蓝牙连接成功记住地址
	private String connectDeviceMac;
	//私定义记住读取成员位置数组索引id
	private int readeUserMeasureDataIndex;
	/**
	 * Serializes mBsBatchHistoryList into the JSON string of the batch request.
	 */
	private Gson gson;
	//设置数据使用
	private String mLocation;
	private boolean isDelete = false;
	private boolean isreadeUserMeasureData = false;
	/**
	 * Cursor for deleting each user's stored data after a successful batch upload, advanced in
	 * onDeleteUserScale.
	 */
	private int mListUserIndex = 0;
	/**
	 * Default profile sent when creating or selecting a scale user; scaleHeight, in centimetres,
	 * is also the height used by getBMI.
	 */
	private String scaleHeight = "175";
	private String scaleSex = "01";
	private String scaleAge = "26";
	private boolean isInit = false;

	/**
	 * Scale events arrive in a chain: onConnectSuccess, then onReadNumber, then onSelectAllUser,
	 * then onSelectUserScale(list) once per user, then the position choice, and finally onWeight
	 * updates and onTestDataInfo for the finished reading.
	 */
	BluetoothOprationCallback mBluetoothOprationCallback = new BluetoothOprationCallback() {
		@Override
		public void onWriteNumber(int result) {
			System.out.println("sc===onWriteNumber=");
		}

		@Override
		public void onWeight(int result, double weight) {
			// A zero weight stops the spin and restores the connected status and idle image.
			if (weight == 0) {
		    durationHandler.sendEmptyMessage(-1);
		    show_status_tv.setText(R.string.blue_connect_success);
		    tipsHandler.sendEmptyMessage(2);
		    }else {
		    //身体开始进入称重
		    bodyfat_people_img.setImageResource(R.drawable.ks_celiangzhong);
		    // Any nonzero weight shows the measuring image and starts the rotation.
		    durationHandler.sendEmptyMessage(0);
			show_status_tv.setText(R.string.blue_is_measurement);
			}
		}

		// Reached after updateUser for an already bound position, so the measurement starts at
		// that same location.
		@Override
		public void onUpdateUser(int result) {
			//更新用户信息成功
			usePMeasure(location);
		}

		@Override
		public void onUserIsExist(int result) {
			System.out.println("sc===onUserIsExist=");
		}

		// Final reading of the live measurement: animations stop and the record goes straight to
		// submitBS.
		@Override
		public void onTestDataInfo(TestDataInfo scaleData) {
			System.out.println("sc===onTestDataInfo=");
			 durationHandler.sendEmptyMessage(-1);
			 tipsHandler.sendEmptyMessage(2);
			show_status_tv.setText(R.string.blue_messure_end);
			System.out.println("sc==========测量数据=="+scaleData.toString());
			submitBS(scaleData);
		}

		@Override
		public void onSelectUserScale(int result) {
			show_status_tv.setText(R.string.blue_connect_success);
		}
		
		// If the scale has users, the free positions are filtered and the history read starts; if
		// not, position 1 is created directly, skipping the history upload and the binding lookup.
		@Override
		public void onSelectAllUser(Context context, Intent intent, List<User> listUser) {
			System.out.println("sc============查询所有用户成功===");
			mListUser.addAll(listUser);
			if(mListUser.size()>0)
			{
				//从初始化用户编号列表中过滤出未建立的用户编号
				filterNoCreateUserNumber();
				mListHistoryData.clear();
				//查询该用户所有历史称重信息
				System.out.println("sc=========拉取用户历史数据=========");
				// The read starts only while the cursor is inside the list; start3Secend resets it
				// to 0 before each scan.
				if(readeUserMeasureDataIndex<mListUser.size())
				{
					readeUserMeasureData();
				}
			}
			else
			{
				// With no users stored, mListUserNumber still begins with "1", so onCreateNewUser
				// binds the same slot that was created here.
				location = "1";
				MeasureActivity.mBOpration.createNewUser("1",scaleHeight, scaleAge, scaleSex);
			}
			
			LogManager.i(mListUser.toString());
		}
		
		@Override
		public void onPureGuestMode(int result) {
			System.out.println("sc===onPureGuestMode=");
		}
		
		@Override
		public void onZero(int result) {
			System.out.println("sc===onZero=");
		}
		
		@Override
		public void onResetScaleParam(int result) {
			System.out.println("sc===onResetScaleParam=");
		}
		
		//读取设备编号，无效时向服务器获取，然后读取秤上所有用户
		@Override
		public void onReadNumber(String devcode) {
			// Step two of the chain: settle the device code, prepare the position list, then ask
			// the scale for its users after 200 ms.
			System.out.println("sc======devcode======"+devcode);
			// An all-f code or one ending in 100000 is treated as unassigned; a code is fetched
			// from the server and written to the scale while the user read continues without
			// waiting.
			if(devcode.equalsIgnoreCase("ffffff")||devcode.endsWith("100000"))
			{
				getDevCode();
			}
			else
			{
				//返回数字使用，赋值设备编号
				mDevcode = devcode;
			}
			// Appends "1" to "8"; filterNoCreateUserNumber then removes the positions the scale
			// already uses.
			initUserNumber();
			// Cleared because onSelectAllUser appends to mListUser rather than replacing it.
			mListUser.clear();
			//读取所有用户
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MeasureActivity.mBOpration.selectAllUser();
				}
			},200);
		}

		@Override
		public void onReadMacAddress(String macAddress) {
		}
		
		// Resets status and animation, then rescans; start3Secend also clears the history lists
		// and the read cursor for the next sync.
		@Override
		public void onDisconnected(Context context, Intent intent) {
			 isConnected = false;
			 durationHandler.sendEmptyMessage(-1);
			 show_status_tv.setText(R.string.blue_connect_success);
			 tipsHandler.sendEmptyMessage(2);
			 //断开，从0查找，链接--再次同步
			 start3Secend();
		}
		
		// Deletes users' data one at a time: each success queues the next index. Example: with 3
		// users, messages 0, 1 and 2 are sent, and after the third success the cursor reaches 3
		// and stops.
		@Override
		public void onDeleteUserScale(int result) {
			mListUserIndex++;
			System.out.println("sc======删除数据==成功");
			if(mListUserIndex<mListUser.size())
			{
				deleteDateHandler.sendEmptyMessage(mListUserIndex);
			}
		}
		
		// First step after connecting: stop the waiting animation, then read the device number
		// after 200 ms, which starts the chain.
		@Override
		public void onConnectSuccess(Context context, Intent intent) {
			show_status_tv.setText(R.string.blue_connect_success_sync);
			LogManager.i("onConnectSuccess");
			tipsHandler.sendEmptyMessage(-1);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MeasureActivity.mBOpration.ReadNumber();
				}
			}, 200);
		}
		
		/**
		 * 查询该用户历史数据信息成功
		 */
		@Override
		public void onSelectUserScale(List<TestDataInfo> list) {
			// One user's history has arrived; it is stored both raw and in upload form.
			System.out.println("sc=======onSelectUserScale=="+list);
			if(list!=null)
			{
				//查详情成功，addall---下一步：读取用户测量数据循环步骤--读完---处理历史数据步骤
				mListHistoryData.addAll(list);
				addBSBatchHistoryInlist(list);
			}
			// The cursor advances even when the list is null, so one empty read does not stop the
			// rest of the users.
			readeUserMeasureDataIndex++;
			if(readeUserMeasureDataIndex<mListUser.size())
			{
				readeUserMeasureData();
			}
			else
			{
				// Reached after the last user's history has been read.
				submitHistoryMeasureData();
				//读取完毕
			}
		}
		
		@Override
		public void onQuitPureGuestMode(int result) {
			System.out.println("sc===onQuitPureGuestMode=");
		}
		
		@Override
		public void onGetUserInfo(User user) {
			System.out.println("sc===onGetUserInfo=");
		}
		
		// Reached from a failed bind in onCreateNewUser, which deletes the new user; measuring
		// then falls back to position 9.
		@Override
		public void onDeleteUser(int result) {
			//删除用户后使用9号位置称重
			location = "9";
			usePMeasure("9");
		}

		// Result 0 is taken as success; only then is the new position bound to the account on the
		// server.
		@Override
		public void onCreateNewUser(int result) {
			if(result == 0)
			{
				BsSubmitBindReq rep = new BsSubmitBindReq();
				rep.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
				// The first free position is the same value judgeDeviceIsHaveNull put into
				// location, so creation, binding and measurement use one slot.
				rep.setLocation(mListUserNumber.get(0));
				rep.setDevCode(mDevcode);
				//创建用户成功后提交绑定关系，失败则删除刚才创建成功的用户
				NetReqUtils.bs_submitBind(mContext, rep, false, new NetReqUtils.BsSubmitBindInterFace() {
					
					@Override
					public void success(BsSubmitBindRsp bindResult, List<BsSubmitBindRsp> resultList) {
						//提交绑定关系成功，使用该成员位置开始称重
						System.out.println("sc======发送绑定请求===成功=");
						usePMeasure(mListUserNumber.get(0));
					}
					@Override
					public void error(String errorMsg) {
						//删除刚才创建成功的用户
						System.out.println("sc======发送绑定请求===="+errorMsg);
						// Deleting the user leads to onDeleteUser, which measures at position 9
						// instead.
						MeasureActivity.mBOpration.deleteUser(mListUserNumber.get(0));
					}
				});
			}
			else
			{
				LogManager.i("create user erorr!");
			};
		}
	};
	/**
	 * Scratch list for filterNoCreateUserNumber, cleared on each call.
	 */
	private List<String> sameUserNumList = new ArrayList<String>();
	/**
	 * Collects scan results for start3Secend; the list is only read once the scan has stopped.
	 */
	BlueScaleCallBack mBlueScaleCallBack = new BlueScaleCallBack() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			mLeDevicesList.add(device);
			System.out.println("sc====设备="+device.getAddress()+",rssi"+rssi);
		}
	};

	/**
	 * The host must be a MeasureActivity, because mContext is cast to it here and in several other
	 * methods.
	 */
	@Override
	protected View initView(LayoutInflater inflater) {
		isInit = true;
		mView = inflater.inflate(R.layout.body_fat_blue_connect_success_fragment, null);
		show_status_tv = (TextView) mView.findViewById(R.id.show_status_tv);
		bodyfat_people_img = (ImageView) mView.findViewById(R.id.bodyfat_people_img);
		((MeasureActivity)mContext).visibleLayout();
		gson = new Gson();
		return mView;
	}

	/**
	 * The callback is registered on the shared mBOpration before any connect or scan, so the first
	 * connection events reach this fragment.
	 */
	@Override
	protected void initData() {
		operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tips);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		mLeDevicesList = new ArrayList<BluetoothDevice>();
		MeasureActivity.mBOpration.addBluetoothOprationCallback(mBluetoothOprationCallback);
		mDeviceOpration = new BluetoothDeviceOpration(mContext);
		//有待恢复连接的设备则直接连接，否则扫描
		if(resumeDevice == null )
		{
			//connect scan device
			start3Secend();
		}
		else
		{
			// A handed-over device is connected at once and stored as the preferred MAC, so a
			// later multi-device scan picks it.
			show_status_tv.setText(R.string.text_connect_please_wait);
			System.out.println("sc===onResume=="+"resumeDevice"+resumeDevice.getAddress());
			connectDeviceMac = resumeDevice.getAddress();
			SharePreferencesUtil.addString(mContext, BODYFAT_PRESSURE_DEVICE_ADDRESS, resumeDevice.getAddress());
			connectDevies(resumeDevice);
			tipsHandler.sendEmptyMessage(0);
			// Cleared so the device is used only once.
			resumeDevice = null;
		}
	}

	/**
	 * Resets the per-session lists and cursor, scans for 3000 ms, then decides with
	 * judgeIsCanConnect.
	 */
	private void start3Secend() {
		//搜索之前业务逻辑清理
		readeUserMeasureDataIndex = 0;
		mLeDevicesList.clear();
		mListHistoryData.clear();
		mBsBatchHistoryList.clear();
		show_status_tv.setText(R.string.text_search_please_wait);
		mDeviceOpration.startScan(mBlueScaleCallBack);
		tipsHandler.sendEmptyMessage(0);
		// The scan is stopped even after destruction, but the result is handled only while the
		// fragment is alive.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDeviceOpration.stopScan();
				//如果已经销毁，则不需要处理结果
				if(isDestroy)
				{
				}
				else
				{
				judgeIsCanConnect();
				}
			}
		}, 3000);
	}

	/**
	 * Order of choice: no device leads to the failure screen; exactly one is connected and
	 * remembered; with several, the remembered MAC wins if it was found; otherwise the user picks
	 * from a list. Example: three found and the stored MAC matches the second, so the second is
	 * connected.
	 */
	private void judgeIsCanConnect() {
			if (mLeDevicesList.size() == 0) {
				//连接失败
				showFragment(new BodyFatConnetFailureFragment());
			}
			else if(mLeDevicesList.size() == 1)
			{
			// A single device is connected and its MAC stored, replacing any earlier preference.
			show_status_tv.setText(R.string.text_connect_please_wait);
			connectDevies(mLeDevicesList.get(0));
			SharePreferencesUtil.addString(mContext, BODYFAT_PRESSURE_DEVICE_ADDRESS,mLeDevicesList.get(0).getAddress());
			}else if(getBudingMacAddress()!=null&&getBluetoothDevice(mLeDevicesList,getBudingMacAddress())!=null){
					 //连接设备跳转开始测量
				 show_status_tv.setText(R.string.text_connect_please_wait);
				 // The remembered device is connected without rewriting the preference.
				 System.out.println("sc===judgeIsCanConnect=="+getBudingMacAddress());
				 connectDevies(getBluetoothDevice(mLeDevicesList,getBudingMacAddress()));
			}else if(mLeDevicesList.size() > 1){
				//进入供选择设备列表界面
				 BodyFatDeviceListFragment bfDLFragment = new BodyFatDeviceListFragment();
				 // The scanned devices are handed to the selection list fragment as parcelables.
				 Bundle bundle = new Bundle();
				 bundle.putParcelableArrayList("deviceList",mLeDevicesList);
				 bfDLFragment.setArguments(bundle);
				 showFragment(bfDLFragment);
			}
	}

	/**
	 * 提交单条
	 */
	private void submitBS(TestDataInfo scaleData) {
		// Builds the single-record request from the final reading, tagged with location and
		// mDevcode.
		final String reqTime = scaleData.getTime();
		//发送提交单条称重数据
		SubmitBSReq req = new SubmitBSReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		req.setWeight(scaleData.getWeight());
		// BMI is computed locally from the measured weight and the default height rather than
		// taken from the reading.
		req.setBmi(getBMI(scaleData.getWeight(),scaleHeight));
		req.setFat(scaleData.getBf());
		req.setSkinfat(scaleData.getSfat());
		req.setOffalfat(scaleData.getInfat());
		req.setMuscle(scaleData.getMuscle());
		req.setMetabolism(scaleData.getBmr());
		req.setWater(scaleData.getWatrer());
		req.setBone(scaleData.getBone());
		req.setBodyage(scaleData.getBodyage());
		req.setCheckdate(reqTime);
		req.setLocation(location);
		req.setDevcode(mDevcode);
		checkTime = scaleData.getTime();
		System.out.println("sc======submitBSreq="+req.toString());
		// On success the result screen opens and the host activity finishes; on failure the screen
		// stays.
		NetReqUtils.submitBS(mContext, req, false, new NetReqUtils.SubmitBSInterFace() {
			@Override
			public void success(SubmitBSRsp result, List<SubmitBSRsp> resultList) {
				System.out.println("sc=====提交体质秤测量数据-单条==成功");
				QueryBSDataRsp bsDataRsp = new QueryBSDataRsp();
				bsDataRsp.setCheckdate(reqTime);
				// Only the check date and source are passed; the result screen gets nothing else
				// about the record.
				bsDataRsp.setDfrom("1");//默认
				//启动页面
				Intent intent = ((MeasureActivity)mContext).getIntent();
				// Reuses the host's intent, so its existing extras travel along with
				// QUERY_BSDATA_RSP.
				intent.setClass(mContext, BodyFatResultShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(BodyFatResultShowActivity.QUERY_BSDATA_RSP, bsDataRsp);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				((MeasureActivity)mContext).finish();
			}
			
			@Override
			public void error(String errorMsg) {
				System.out.println("sc=====提交体质秤测量数据-单条=="+errorMsg);
				// No retry happens; the reading is not resent.
				ToastUtil.show(mContext, R.string.commit_failure);
			}
		});
	}
	
	/**
	 * 提交历史数据
	 */
	private void submitHistoryMeasureData() {
		// Uploads only when there is history; the scale's stored data is deleted only after a
		// successful upload.
		if(mBsBatchHistoryList.size()>0)
		{
		SubmitBSBatchReq req = new SubmitBSBatchReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		// The whole list goes in one request as a JSON string.
		req.setJsonDataList(gson.toJson(mBsBatchHistoryList));
		System.out.println("sc====mListHistoryData=req="+req);
		NetReqUtils.submitBSBatch(mContext, req, false, new NetReqUtils.SubmitBSBatchInterFace() {
		@Override
		public void success(SubmitBSBatchRsp result, List<SubmitBSBatchRsp> resultList) {
			System.out.println("sc=====submitHistoryMeasureData===success==");
			//批量提交历史成功，删除秤上用户的测量数据
			if(mListUser.size()>0)
			{
				// Deletion starts at index 0 and continues in onDeleteUserScale.
				mListUserIndex = 0;
				deleteDateHandler.sendEmptyMessage(0);
			}
		}
		@Override
		public void error(String errorMsg) {
			System.out.println("sc=====submitHistoryMeasureData===errorMsg=="+errorMsg);
		}
		 });
		}
		// Called right away, not from the upload callback, so the position choice proceeds whether
		// or not the upload succeeds or has finished.
		judgeUserBuildingDevice();
	}
	
	/**
	 * 使用称重
	 */
	private void usePMeasure(String number) {
		// Positions are sent with a leading zero, for example "9" becomes "09" and "3" becomes
		// "03".
		MeasureActivity.mBOpration.selectUserScale("0"+number, 
				scaleHeight, scaleAge, scaleSex);
		show_status_tv.setText(mContext.getResources().getString(R.string.blue_connect_success));
		}
	
	/**
	 * 判断是否有用户编号可以使用
	 * 没有可用的用户编号时直接使用9号位置
	 */
	private void judgeDeviceIsHaveNull() {
		// Uses the first free position if one exists: creating it leads to onCreateNewUser, which
		// binds it and starts measuring.
		if(mListUserNumber.size()>0)
		{
					// Set before creation so submitBS tags the reading with the new slot.
					location = mListUserNumber.get(0);
					MeasureActivity.mBOpration.createNewUser(mListUserNumber.get(0),scaleHeight, scaleAge, 
							scaleSex);
		}
		else
		{
				location = "9";
				usePMeasure("9");
		}
	}
	
	/**
	 * 使用设备称重-判断用户是否绑定设备
	 */
	private void judgeUserBuildingDevice() {
		// If the lookup fails, the scale measures at position 9, as after a failed bind.
		bs_queryMemBindInfo(new NetReqUtils.Bs_queryMemBindInfoInterFace() {
			// Looks for a binding to the connected scale; if one is found the scale user is
			// updated, otherwise a free slot is created or position 9 is used.
			@Override
			public void success(QueryMemBindInfoRsp result,
					List<QueryMemBindInfoRsp> resultList) {
	              //获取到用户绑定的设备列表，判断包含当前连接的设备没有，如果有则取上次绑定的成员编号位置直接称重
	              mMemBindInfoList  = result.getDataList();
				System.out.println("sc=========获取用户绑定的设备列表getDataList()===" + mMemBindInfoList.toString());
	              if(mMemBindInfoList.size()>0)
	              {
	              // Every binding is checked, so the flag and position come from the last match in
	              // the list.
	              for (MemBindInfo memBindInfo : mMemBindInfoList) {
					    // Position "9" bindings are skipped. If several bindings match, the last
					    // one sets location. Without a device code yet (the server has not
					    // answered), none matches.
					    if(mDevcode!=null&&mDevcode.equals(memBindInfo.getDevcode())&&!memBindInfo.getLocation().equals("9"))
					    {
					    	//绑定了当前设备且成员位置不为9
					    	 isBind = true;
					    	 location = memBindInfo.getLocation();
					    }
				   }
	              if(isBind){
	            	 // Refreshes the profile at the bound position; onUpdateUser then starts the
	            	 // measurement there.
	            	 MeasureActivity.mBOpration.updateUser(location, scaleHeight, scaleAge, scaleSex);
	              }else{
	            	//选择不为空的用户去称重
	  				 judgeDeviceIsHaveNull();
	              }
	              }
	              else
	              {
	            	//选择不为空的用户去称重
	  				judgeDeviceIsHaveNull();
	              }
			}
			@Override
			public void error(String errorMsg) {
				// This path uses position 9 without creating or binding a user.
				location = "9";
				usePMeasure("9");
			}
		});
	}

	/**
	 * 查询用户绑定的称重列表
	 */
	private void bs_queryMemBindInfo(NetReqUtils.Bs_queryMemBindInfoInterFace bs_queryMemBindInfoInterFace) {
		// Fetches the account's scale bindings for the session stored in preferences.
		QueryMemBindInfoReq req = new QueryMemBindInfoReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		NetReqUtils.bs_queryMemBindInfo(mContext, req, false,bs_queryMemBindInfoInterFace );
	}

	/**
	 * 读取用户测量数据
	 */
	private void readeUserMeasureData() {
		// Reads one user's history 200 ms after the previous command; the answer arrives in
		// onSelectUserScale(list), which moves the cursor.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			  // mLocation is recorded first so addBSBatchHistoryInlist stamps the records with
			  // this user's position.
			  User user = mListUser.get(readeUserMeasureDataIndex);
			  mLocation = user.getNumericalOder();
			  MeasureActivity.mBOpration.selectUserScale("0"+user.getNumericalOder(),
				user.getAge(),user.getHeight());
			}
		},200);
    }
	
	/**
	 * Appends "1" to "8"; position 9 is left out and serves as the fallback.
	 */
	private void initUserNumber() {
		for (int i = 1; i < 9; i++) {
			mListUserNumber.add(i+"");
		}
	}
	
	/**
	 * 过滤该蓝牙设备的用户编号，移除已创建的用户编号，保留未创建的
	 */
	private void filterNoCreateUserNumber() {
		// Removes positions already used on the scale. Example: users at "2" and "5" leave 1, 3,
		// 4, 6, 7 and 8 free.
		sameUserNumList.clear();
		for (String userNumber : mListUserNumber) {
			for (User user: mListUser) {
				if(user.getNumericalOder().equals(userNumber))
				{
					sameUserNumList.add(userNumber);	
				}
			}
		}
		mListUserNumber.removeAll(sameUserNumList);
	}

	//获取设备编码
	private void getDevCode() {
		//向服务器取设备编码，再写入蓝牙设备
		GetDevCodeReq req = new GetDevCodeReq();
		// Uses the MAC saved by connectDevies or initData.
		req.setMac(connectDeviceMac);
		NetReqUtils.getDevCode(mContext, req, false, new NetReqUtils.GetDevCodeInterFace() {
			@Override
			public void success(GetDevCodeRsp result, List<GetDevCodeRsp> resultList) {
				System.out.println("sc======sc=result.getDevCode()==="+result.getDevCode());
				mDevcode = result.getDevCode();
				// The server's code is kept locally and also written back to the scale.
				MeasureActivity.mBOpration.writeNumber(result.getDevCode());
			}

			// On failure mDevcode keeps its current value.
			@Override
			public void error(String errorMsg) {
				
			}
		});
	}

	/**
	 * 等待动画
	 */
	private void startDoAnimation(ImageView img) {
		// Starts the waiting frames; a background thread queues a stop after 10 seconds.
		img.setImageResource(R.anim.connect_blue_people_anim);
		animationDrawable = (AnimationDrawable) img.getDrawable();
	    animationDrawable.start();
	    // Only the stop message goes to tipsHandler, so the animation itself is handled on the
	    // handler's thread.
	    new Thread() {
				public void run() {
							try {
								 Thread.sleep(10000);
								 tipsHandler.sendEmptyMessage(-1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
			}
			}.start();
	}

	/**
	 * Returns the remembered scale MAC, or null if none has been stored.
	 */
	private String getBudingMacAddress() {
		return SharePreferencesUtil.getString(mContext, BODYFAT_PRESSURE_DEVICE_ADDRESS, null);
	}

	/**
	 * Linear search by address; returns null when no scanned device matches.
	 */
	private BluetoothDevice getBluetoothDevice(List<BluetoothDevice> deviceList, String macAddress) {
		 for (BluetoothDevice bluetoothDevice : deviceList) {
			 if(bluetoothDevice.getAddress().equals(macAddress))
			 {
				 return bluetoothDevice;
			 }
		}
		return null;
	}
	
	/**
	 * Remembers the MAC so getDevCode can look the device code up later.
	 */
	public void connectDevies(BluetoothDevice bluetoothDevice)
	{
		MeasureActivity.mBOpration.connect(bluetoothDevice);
		connectDeviceMac = bluetoothDevice.getAddress();
	}
	
	/**
	 * Replaces the host's container with commitAllowingStateLoss, so it also works when called
	 * after the state has been saved.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction beginTransaction = ((MeasureActivity)mContext).getSupportFragmentManager().beginTransaction();
		beginTransaction.replace(R.id.f_replce,fragment).commitAllowingStateLoss();
	}

	/**
	 * Has no message handling; it is used only to post the 200 ms and 3000 ms delayed runnables.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * 0 starts the waiting animation, -1 stops it, and 2 resets the image to the waiting frames.
	 */
	private Handler tipsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startDoAnimation(bodyfat_people_img);
				break;
			case -1:
				animationDrawable.stop();
				break;
			case 2:
				bodyfat_people_img.setImageResource(R.anim.connect_blue_people_anim);
				break;	
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 0 starts the rotation and -1 clears it; nothing happens before operatingAnim is loaded.
	 */
	private Handler durationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (operatingAnim != null) {
				switch (msg.what) {
				case 0:
					bodyfat_people_img.startAnimation(operatingAnim);
					break;
				case -1:
					bodyfat_people_img.clearAnimation();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Weight in kilograms over height in metres squared, with one decimal. Example: "70" and "175"
	 * give 70 / 3.0625 = 22.857, formatted as "22.9"; the US symbols keep the decimal point a dot.
	 */
	private String getBMI(String weight,String high){
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));//格式化小数
		Double highD = Double.valueOf(high);
		highD = highD / 100;
		Double weightD = Double.valueOf(weight);
		return df.format(weightD/(highD *highD));
	}
	
	/**
	 * Each entry takes the mDevcode value current at conversion time, the position from mLocation,
	 * an empty user id and status "0".
	 */
	private void addBSBatchHistoryInlist(List<TestDataInfo> testDataInfos){
		for (TestDataInfo testDataInfo : testDataInfos) {
			BSBatchInfo bSBatchInfo = new BSBatchInfo();
			bSBatchInfo.setBmi(testDataInfo.getBmi());
			bSBatchInfo.setWeight(testDataInfo.getWeight());
			bSBatchInfo.setSkinfat(testDataInfo.getSfat());
			bSBatchInfo.setMuscle(testDataInfo.getMuscle());
			bSBatchInfo.setWater(testDataInfo.getWatrer());
			bSBatchInfo.setBone(testDataInfo.getBone());
			bSBatchInfo.setBodyage(testDataInfo.getBodyage());
			bSBatchInfo.setDevcode(mDevcode);
			bSBatchInfo.setLocation(mLocation);
			bSBatchInfo.setCheckdate(testDataInfo.getTime());
			bSBatchInfo.setOffalfat(testDataInfo.getInfat());
			bSBatchInfo.setUserId("");
			bSBatchInfo.setFat(testDataInfo.getBf());
			bSBatchInfo.setMetabolism(testDataInfo.getBmr());
			bSBatchInfo.setStatus("0");
			mBsBatchHistoryList.add(bSBatchInfo);
		}
	}
	
	/**
	 * Restarts the rotation after a configuration change if it had been started.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(operatingAnim != null 
		&& bodyfat_people_img != null
		&& operatingAnim.hasStarted())
		{
			bodyfat_people_img.clearAnimation();
			bodyfat_people_img.startAnimation(operatingAnim);
		}
	}

	/**
    * 删除该蓝牙称重秤指定用户的测量数据
    */
   private Handler deleteDateHandler = new Handler(){
   	// msg.what is the index into mListUser of the user whose stored data is deleted.
   	@Override
   	public void handleMessage(Message msg) {
   			MeasureActivity.mBOpration.deleteUserScale("0"+mListUser.get(msg.what).getNumericalOder());
   		super.handleMessage(msg);
   	}
   };

	/**
	 * Unregisters the callback so the shared mBOpration stops calling into a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		MeasureActivity.mBOpration.removeBluetoothOprationCallback(mBluetoothOprationCallback);
	}
}
