/*
 * Collects a manually entered blood pressure record (time, high and low pressure, heart rate and
 * mood) and submits it. Each form row opens a bottom popup bound to the form's five text views.
 * The save button runs commitData, which requires all five fields, turns the mood text into an
 * index through mood_list and sends a SubmitBPMReq. On success the same values, plus the record id
 * the server returns, go in a BloodPressureBean to BooldResultShowActivity, and this screen
 * finishes.
 */
package com.raldenex.ryfitpro.activity.boold;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.MUtils;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.db.dao.BloodPressureBean;
import com.raldenex.ryfitpro.dto.booldpressure.submitbmp.SubmitBPMReq;
import com.raldenex.ryfitpro.dto.booldpressure.submitbmp.SubmitBPMRsp;
import com.raldenex.ryfitpro.util.NetReqUtils;
import com.raldenex.ryfitpro.util.StringUtils;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MunualInputBooldPressureBottomPopu;

import java.util.ArrayList;
import java.util.List;

public class BooldPressureManualRecordActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mRlLeft;
	private RelativeLayout mRlRight;
	private RelativeLayout measure_record_time_layout;
	private RelativeLayout measure_record_high_pressure_layout;
	private RelativeLayout measure_record_low_pressure_layout;
	private RelativeLayout measure_record_heart_rate_layout;
	private RelativeLayout measure_record_mood_layout;
	private MunualInputBooldPressureBottomPopu mMunualInputBottomPopu;
	private TextView time_tv;
	private TextView high_pressure_tv;
	private TextView low_pressure_tv;
	private TextView heart_rate_tv;
	private TextView mood_tv;
	private TextView tv_title;
	private TextView tv_right;
	/**
	 * A scratch list rebuilt on every save; its order defines the mood index sent to the server
	 * and later mapped back to radio buttons on the result page.
	 */
	private List<String> mood_list=new ArrayList<String>();

	@Override
	protected void initView() {
		setContentView(R.layout.booldpre_manual_record_frament);
		mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
		mRlRight.setVisibility(View.GONE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		tv_right.setText(getString(R.string.manul_popu_save));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.manul_boold_title));
		measure_record_time_layout=(RelativeLayout)findViewById(R.id.measure_record_time_layout);
		measure_record_high_pressure_layout=(RelativeLayout)findViewById(R.id.measure_record_high_pressure_layout);
		measure_record_low_pressure_layout=(RelativeLayout)findViewById(R.id.measure_record_low_pressure_layout);
		measure_record_heart_rate_layout=(RelativeLayout)findViewById(R.id.measure_record_heart_rate_layout);
		measure_record_mood_layout=(RelativeLayout)findViewById(R.id.measure_record_mood_layout);
		time_tv=(TextView)findViewById(R.id.measure_record_time_tv);
		high_pressure_tv=(TextView)findViewById(R.id.measure_record_high_pressure_tv);
		low_pressure_tv=(TextView)findViewById(R.id.measure_record_Low_pressure_tv);
		heart_rate_tv=(TextView)findViewById(R.id.measure_record_heart_rate_tv);
		mood_tv=(TextView)findViewById(R.id.measure_record_mood_tv);
		// Pre-fills the time field in minute precision ("yyyy-MM-dd HH:mm"); commitData later
		// appends ":00" seconds to it.
		time_tv.setText(MUtils.getDate(null, "yyyy-MM-dd HH:mm"));
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initAction() {
		measure_record_time_layout.setOnClickListener(this);
		measure_record_high_pressure_layout.setOnClickListener(this);
		measure_record_low_pressure_layout.setOnClickListener(this);
		measure_record_heart_rate_layout.setOnClickListener(this);
		measure_record_mood_layout.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		mRlLeft.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.measure_record_time_layout:
			ejectPopu(MunualInputBooldPressureBottomPopu.SELECT_POPU_STYLE_TIME);
			break;
			case R.id.measure_record_high_pressure_layout:
			ejectPopu(MunualInputBooldPressureBottomPopu.SELECT_POPU_STYLE_HIGH_PRESSURE);
			break;
			case R.id.measure_record_low_pressure_layout:
			ejectPopu(MunualInputBooldPressureBottomPopu.SELECT_POPU_STYLE_LOW_PRESSURE);
			break;
			case R.id.measure_record_heart_rate_layout:
			ejectPopu(MunualInputBooldPressureBottomPopu.SELECT_POPU_STYLE_HEART_RATE);
			break;
			case R.id.measure_record_mood_layout:
			ejectPopu(MunualInputBooldPressureBottomPopu.SELECT_POPU_STYLE_MOOD);
			break;
		case R.id.rl_left:
			finish();
			break;
		case R.id.tv_right:
			commitData();
			break;

		default:
			break;
		}
	}
	
	/**提交数据*/
	private void commitData() {
		boolean isHasEmpty=false;//是否有空的申明
		String time = time_tv.getText().toString();
		String high_pressure = high_pressure_tv.getText().toString();
		String low_pressure = low_pressure_tv.getText().toString();
		String heart_rate = heart_rate_tv.getText().toString();
		String mood = mood_tv.getText().toString();
		// Each of the five fields is checked separately, so one toast appears per blank field, and
		// any blank field stops the request.
		if (StringUtils.isEmpty(time)) {
			ToastUtil.show(mContext, getString(R.string.time_no_empty));
			isHasEmpty = true;
		}
		if (StringUtils.isEmpty(high_pressure)) {
			ToastUtil.show(mContext, getString(R.string.high_pressure_no_empty));
			isHasEmpty = true;
		}
		if (StringUtils.isEmpty(low_pressure)) {
			ToastUtil.show(mContext, getString(R.string.low_pressure_no_empty));
			isHasEmpty = true;
		}
		if (StringUtils.isEmpty(heart_rate)) {
			ToastUtil.show(mContext, getString(R.string.heart_rate_no_empty));
			isHasEmpty = true;
		}
		if (StringUtils.isEmpty(mood)) {
			ToastUtil.show(mContext, getString(R.string.mood_no_empty));
			isHasEmpty = true;
		}
		// List order is the index contract: the first entry is 0 and the fifth is 4, in the same
		// order as the moodId array in BooldResultShowActivity.
		mood_list.clear();
		mood_list.add("很开心");
		mood_list.add("开心");
		mood_list.add("平和");
		mood_list.add("不开心");
		mood_list.add("非常不开心");
		int moodIndex=0;
		// Linear search for the chosen mood text. Text that matches no entry, including a blank
		// one, leaves moodIndex at 0. For example, selecting the third entry gives 2.
		for (int i = 0; i < mood_list.size(); i++) {
			if (mood.equals(mood_list.get(i))) {
				moodIndex=i;
			}
		}
		
		// Kept final so that the success callback can store the same index in the result bean.
		final String reqMoodIndex=String.valueOf(moodIndex);
		if (!isHasEmpty) {
			SubmitBPMReq req=new SubmitBPMReq();
			req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
			req.setHp(high_pressure);
			req.setLp(low_pressure);
			req.setPulse(heart_rate);
			req.setFaceFlag(String.valueOf(moodIndex));
			req.setIsCycle("0");
			req.setTestType("0");
			// The server time is the shown minute time plus ":00", so "HH:mm" becomes "HH:mm:00";
			// the bean below uses the identical string.
			req.setCheckTime(time + ":00");
			NetReqUtils.SubmitBPM(mContext, req, true, new NetReqUtils.SubmitBPMInterFace() {
				
				@Override
				public void success(SubmitBPMRsp result, List<SubmitBPMRsp> resultList) {
					ToastUtil.show(mContext, getString(R.string.commit_success));
					System.out.println("sc=========手动记录提交成功");
					//跳转至血压结果页面
					BloodPressureBean pressureBean=new BloodPressureBean();
					// Because test type is "0" below, the result page parses this mood index
					// directly, so it must stay within 0 to 4.
					pressureBean.setHighPressure(high_pressure);
					pressureBean.setHeartRate(heart_rate);
					pressureBean.setLowPressure(low_pressure);
					pressureBean.setTestTime(time + ":00");
					pressureBean.setTestType("0");//测量类型（0：用户手动记录；1：用户设备测量）
					pressureBean.setMoodType(reqMoodIndex);
					// The result page later sends this record id with every mood update, so it
					// must be copied from the response here.
					pressureBean.setHid(result.getHid());
					
					// Reuses the starting intent, so its existing extras are forwarded to
					// BooldResultShowActivity together with the bean.
					Intent intent=getIntent();
					intent.setClass(BooldPressureManualRecordActivity.this, BooldResultShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(BooldResultShowActivity.PRESSURE_BEAN,  pressureBean);
					intent.putExtras(bundle);
					startActivity(intent);
					
					// Finishing removes this form from the back stack, so Back on the result page
					// skips it.
					finish();
				}
				
				@Override
				public void error(String errorMsg) {
					// On failure the form keeps its values, so the user can retry the save.
					ToastUtil.show(mContext, getString(R.string.commit_failure));
					System.out.println("sc=========手动记录提交失败="+errorMsg);
				}
			});
		}
	}

	public void ejectPopu(int selet_style) {
		// Keeps a single popup: any previous one is dismissed before one for the new style is
		// created.
		if (mMunualInputBottomPopu != null) {
			mMunualInputBottomPopu.dismiss();
		}
		mMunualInputBottomPopu = new MunualInputBooldPressureBottomPopu(this, selet_style);
		// The popup receives all five text views that commitData reads back on save.
		mMunualInputBottomPopu.initTextView(time_tv, high_pressure_tv, low_pressure_tv, heart_rate_tv, mood_tv);
		mMunualInputBottomPopu.showAtLocation((View) findViewById(R.id.booldpre_manual_record_frament), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
