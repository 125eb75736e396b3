/*
 * Hosts one measuring session for either the body-fat scale or the blood-pressure meter, chosen by
 * the MEASURE_STATE extra. onCreate fills the title bar, then places a Bluetooth-off fragment or
 * the device's connect fragment in a single container. The Bluetooth helper for the chosen device
 * is created here and kept in a public static field, so other classes can reach it without a
 * reference to this activity. onDestroy disconnects and releases that helper. The title-bar
 * buttons lead to manual entry, help, or back.
 */
package com.raldenex.ryfitpro.activity.weight;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.ryfibluetoothlibrary.BluetoothOpration;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.bodyfat.BodyfatManualRecordActivity;
import com.raldenex.ryfitpro.activity.boold.BooldPressureManualRecordActivity;
import com.raldenex.ryfitpro.fragment.bodyfatscale.BodyFatBlueCloseFragment;
import com.raldenex.ryfitpro.fragment.bodyfatscale.BodyFatConnetBlueSucFragment;
import com.raldenex.ryfitpro.fragment.RyFitFragment;
import com.raldenex.ryfitpro.fragment.boold.BooldPressureConnectFragment;

public class MeasureActivity extends FragmentActivity implements View.OnClickListener{
	private Context mContext;
	private TextView mTvTitle;//title
	private ImageView mIvRight,mLeftIv;
	private RelativeLayout mRlRight,mRlLeft;
	private LinearLayout mTitleView;
	/**
	 * Set once in initData. It selects the title, the fragment, what the title-bar buttons open,
	 * and which helper onDestroy releases.
	 */
	public int measureState;
	public static BluetoothOpration mBOpration; //体脂bluetooth操作类
	public static com.raldenex.ryfitbpbluetoothlib.BluetoothOpration mBluetoothOpration;//血压bluetooth操作类
	private ImageView mHelpIv;
	private TextView tv_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_measure);
		// initView must run first, since initData and initAction use the views it finds.
		initView();
		initData();
		initAction();
	}

	private void initAction() {
		mRlRight.setOnClickListener(this);
		mRlLeft.setOnClickListener(this);
		mHelpIv.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		int title = R.string.text_weight_measure;
		// Falls back to MEASURE_WEIGHT when the extra is absent. A value matching neither case
		// keeps the weight title and, with Bluetooth on, shows no fragment and creates no helper.
		measureState = intent.getIntExtra(RyFitFragment.MEASURE_STATE, RyFitFragment.MEASURE_WEIGHT);
		
		switch (measureState) {
		case RyFitFragment.MEASURE_WEIGHT:
			title = R.string.text_weight_measure;
			break;
		case RyFitFragment.MEASURE_BOOLD_PRESSURE:
			title = R.string.text_boold_pressure_measure;
			break;
		}
		mTvTitle.setText(title);
		mIvRight.setImageResource(R.drawable.ks_shoubaise);
		mRlRight.setVisibility(View.VISIBLE);
		
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(!adapter.isEnabled()){
			// With Bluetooth off, neither helper is created, and the same off fragment is shown
			// for both device types.
			showFragment(new BodyFatBlueCloseFragment());
		}else{
			switch (measureState) {
			case RyFitFragment.MEASURE_WEIGHT:
				//体指
				mLeftIv.setImageResource(R.drawable.bodyfat_weight_image);
				mBOpration = new BluetoothOpration(mContext);
				showFragment(new BodyFatConnetBlueSucFragment());
				break;
			case RyFitFragment.MEASURE_BOOLD_PRESSURE:
				//血压计
				mLeftIv.setImageResource(R.drawable.ks_xueyai);
				mBluetoothOpration = new com.raldenex.ryfitbpbluetoothlib.BluetoothOpration(mContext);
				showFragment(new BooldPressureConnectFragment());
				break;
			}
		}
	}
	
	private void initView() {
		mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
		mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		tv_right=(TextView) findViewById(R.id.tv_right);
		mIvRight = (ImageView) findViewById(R.id.img_right);
		mHelpIv = (ImageView) findViewById(R.id.bodyfat_ques_right_image);
		mTitleView = (LinearLayout) findViewById(R.id.body_fat_fragment_title_layout);
		mLeftIv = (ImageView) findViewById(R.id.bodyfat_left_image);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转到手动录入页面
		case R.id.rl_right :
			switch (measureState) {
			//体指
			case RyFitFragment.MEASURE_WEIGHT:
				disConnectBOpration(0);
				// The activity's own intent is reused so its extras, including MEASURE_STATE,
				// reach the manual-entry screen. The connection is dropped first; onDestroy, which
				// runs after finish, disconnects again and releases the helper.
				Intent intent = getIntent();
				intent.setClass(this, BodyfatManualRecordActivity.class);
				startActivity(intent);
				finish();
				break;
			//血压
			case RyFitFragment.MEASURE_BOOLD_PRESSURE:
				disConnectBOpration(1);
				Intent intent2 = getIntent();
				intent2.setClass(this, BooldPressureManualRecordActivity.class);
				startActivity(intent2);
				finish();
				break;
			}
			break; 
		case R.id.rl_left : 
			finish();
			break;
		case R.id.bodyfat_ques_right_image :
			switch (measureState) {
			case RyFitFragment.MEASURE_WEIGHT:
				// The incoming intent is reused here too, with "from" added: "0" here and "1"
				// below. HelpActivity maps these to its weight page and its default page.
				Intent intent = getIntent();
				intent.setClass(mContext, HelpActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "0");
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			case RyFitFragment.MEASURE_BOOLD_PRESSURE:
				Intent intent2 = getIntent();
				intent2.setClass(mContext, HelpActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("from", "1");
				intent2.putExtras(bundle2);
				startActivity(intent2);
				finish();
				break;
			default:
				// Any other state just closes the activity without opening help.
				finish();
				break;
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases only the helper for the current state, though both static fields are nulled
		// below.
		switch (measureState) {
		case RyFitFragment.MEASURE_WEIGHT :
			if(mBOpration != null){
				mBOpration.disconnect();
				mBOpration.onDestroy();
			}
			break;
		case RyFitFragment.MEASURE_BOOLD_PRESSURE :
			if(mBluetoothOpration != null){
				mBluetoothOpration.disconnect();
				mBluetoothOpration.onDestroy();
			}
			break;
		}
		super.onDestroy();
		// The fragments use these objects until they are destroyed above. Dropping them then keeps
		// the next visit, with Bluetooth off, from releasing this visit's object a second time.
		mBOpration = null;
		mBluetoothOpration = null;
	}

	/**
	 * 显示fragment
	 * @param fragment
	 */
	private void showFragment(Fragment fragment){
		android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace drops any fragment already in the f_replce container. commitAllowingStateLoss
		// lets the commit go through even after the activity state is saved, at the cost that the
		// change may not be restored.
		ft.replace(R.id.f_replce, fragment).commitAllowingStateLoss();
	}
	/**
	 * 断开蓝牙操纵类
	 * @param oprationType 0体脂 1血压
	 */
	private void disConnectBOpration(int oprationType){
		// Any value other than 1 is treated as body fat, so both 0 and unexpected values
		// disconnect mBOpration. Neither branch releases the helper; that is left to onDestroy.
		if(oprationType == 1){
			if(mBluetoothOpration != null){
				mBluetoothOpration.disconnect();
			}
		}else{
			if(mBOpration != null){
				mBOpration.disconnect();
			}
		}
	}
	/**
	 *隐藏rl_right布局 
	 */
	public void goneRlLayout(){
		// Hides the manual-entry area that initData made visible.
		mRlRight.setVisibility(View.GONE);
	}
	public void goneLayout(){
		mTitleView.setVisibility(View.GONE);
	}
	public void visibleLayout(){
		mTitleView.setVisibility(View.VISIBLE);
	}

	public TextView getTv_right() {
		return tv_right;
	}
}
