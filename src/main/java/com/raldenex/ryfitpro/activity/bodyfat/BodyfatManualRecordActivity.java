/*
 * Lets the user enter a body weight reading, optionally with body fat, and submit it to the
 * server. initView builds the form and pre-fills the time, and initAction wires the rows and the
 * header buttons. Tapping a row opens a bottom popup that is handed the form's text views. On
 * save, commitData reads those text views back, requires time and weight, and sends a
 * SubmitBaseReq with the session id from shared preferences. On success it opens
 * BodyFatResultShowActivity and closes this screen.
 */
package com.raldenex.ryfitpro.activity.bodyfat;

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
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataRsp;
import com.raldenex.ryfitpro.dto.bodyfat.submitbase.SubmitBaseReq;
import com.raldenex.ryfitpro.dto.bodyfat.submitbase.SubmitBaseRsp;
import com.raldenex.ryfitpro.util.NetReqUtils;
import com.raldenex.ryfitpro.util.StringUtils;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MunualInputBodyfatBottomPopu;

import java.util.List;

public class BodyfatManualRecordActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout mRlLeft;
	private RelativeLayout mRlRight;
	private RelativeLayout measure_record_time_layout;
	private RelativeLayout measure_record_bodyfat_layout;
	private RelativeLayout measure_record_weight_layout;
	/**
	 * Holds the popup currently on screen so that ejectPopu can dismiss it before opening another
	 * one.
	 */
	private MunualInputBodyfatBottomPopu mMunualInputBottomPopu;
	private TextView time_tv;
	private TextView weight_tv;
	private TextView bodyfat_tv;
	private TextView tv_title;
	private TextView tv_right;

	@Override
	protected void initView() {
		setContentView(R.layout.body_fat_manual_record_frament);
		mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
		mRlRight.setVisibility(View.GONE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		tv_right.setText(getString(R.string.manul_popu_save));
		measure_record_time_layout=(RelativeLayout)findViewById(R.id.measure_record_time_layout);
		measure_record_bodyfat_layout=(RelativeLayout)findViewById(R.id.measure_record_bodyfat_layout);
		measure_record_weight_layout=(RelativeLayout)findViewById(R.id.measure_record_weight_layout);
		time_tv=(TextView)findViewById(R.id.measure_record_time_tv);
		weight_tv=(TextView)findViewById(R.id.measure_record_weight_tv);
		bodyfat_tv=(TextView)findViewById(R.id.measure_record_bodyfat_tv);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.manul_bodyfat_title));
		// Pre-fills the time field in minute precision ("yyyy-MM-dd HH:mm"); commitData later adds
		// seconds to this text.
		time_tv.setText(MUtils.getDate(null, "yyyy-MM-dd HH:mm"));
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initAction() {
		measure_record_time_layout.setOnClickListener(this);
		measure_record_weight_layout.setOnClickListener(this);
		measure_record_bodyfat_layout.setOnClickListener(this);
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
			ejectPopu(MunualInputBodyfatBottomPopu.SELECT_POPU_STYLE_TIME);
			break;
			case R.id.measure_record_weight_layout:
			ejectPopu(MunualInputBodyfatBottomPopu.SELECT_POPU_STYLE_WEIGHT);
			break;
			case R.id.measure_record_bodyfat_layout:
			ejectPopu(MunualInputBodyfatBottomPopu.SELECT_POPU_STYLE_BODYFAT);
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
		String weight = weight_tv.getText().toString();
		String bodtfat = bodyfat_tv.getText().toString();
		String type="1";
		// The two empty checks run independently, so if time and weight are both blank the user
		// sees two toasts and nothing is sent.
		if (StringUtils.isEmpty(time)) {
			ToastUtil.show(mContext, getString(R.string.time_no_empty));
			isHasEmpty = true;
		}
		if (StringUtils.isEmpty(weight)) {
			ToastUtil.show(mContext, getString(R.string.weight_no_empty));
			isHasEmpty = true;
		}
		// The data type stays "1" when only weight is given and becomes "3" once the body fat
		// field has text; an empty fat string is still passed to setFat as is.
		if(!StringUtils.isEmpty(bodtfat)){
		  type="3";
		}
		if (!isHasEmpty) {
	  		// Appends seconds from StringUtils.getCuurentSecond to the minute-precision text,
	  		// giving the shape "HH:mm" + ":" + seconds; it is final so the success callback can
	  		// send the same check time to the result page.
	  		final String reqTime=time + ":" + StringUtils.getCuurentSecond();
				SubmitBaseReq req=new SubmitBaseReq();
				req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
				req.setWeight(weight);
				req.setWeightFlag("0");
				req.setTestType("0");
				req.setCheckTime(reqTime);
				req.setDataType(type);
				req.setFat(bodtfat);
				
				NetReqUtils.submitBase(mContext, req, true, new NetReqUtils.SubmitBaseInterFace() {
					
					@Override
					public void success(SubmitBaseRsp result, List<SubmitBaseRsp> resultList) {
						ToastUtil.show(BodyfatManualRecordActivity.this, getString(R.string.commit_success));
						System.out.println("sc=========手动记录提交成功");
						//跳转至体脂结果页面
						QueryBSDataRsp bsDataRsp=new QueryBSDataRsp();
						// The result page receives only the check time and a dfrom of "0", not the
						// weight or fat values.
						bsDataRsp.setCheckdate(reqTime);
						bsDataRsp.setDfrom("0");
						
						// Reuses the intent that started this activity, so its existing extras
						// travel on to BodyFatResultShowActivity along with the new bundle.
						Intent intent=getIntent();
						intent.setClass(BodyfatManualRecordActivity.this, BodyFatResultShowActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(BodyFatResultShowActivity.QUERY_BSDATA_RSP,  bsDataRsp);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing removes this form from the back stack, so Back on the result
						// page does not return to it.
						finish();
					}
					
					@Override
					public void error(String errorMsg) {
						// On failure the form stays open with its values intact, so the user can
						// tap save again.
						ToastUtil.show(BodyfatManualRecordActivity.this, getString(R.string.commit_failure));
						System.out.println("sc=========手动记录提交失败="+errorMsg);
					}
				});
		}
	}

	public void ejectPopu(int selet_style) {
		// Only one popup exists at a time: the old one is dismissed before a new one for the
		// chosen style replaces it.
		if (mMunualInputBottomPopu != null) {
			mMunualInputBottomPopu.dismiss();
		}
		mMunualInputBottomPopu = new MunualInputBodyfatBottomPopu(this, selet_style);
		// The popup receives the same three text views that commitData reads back on save.
		mMunualInputBottomPopu.initTextView(time_tv, weight_tv, bodyfat_tv);
		mMunualInputBottomPopu.showAtLocation((View) findViewById(R.id.body_fat_manual_record_frament), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
