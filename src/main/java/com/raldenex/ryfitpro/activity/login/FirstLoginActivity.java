/*
 * Collects a user's nickname, sex, birthday, height and weight after first login, prefilled from
 * cached login data. It submits them to the member-info endpoint and then moves to HomeActivity.
 * The picker dialog callbacks and the nickname text watcher each rerun setEnableTrue, so the done
 * button is enabled only when all five fields are filled and the nickname has at least two
 * characters. Height and weight live in button text with " cm" and " kg" suffixes, which are
 * stripped before opening the picker and before submitting. A KeepLoginReceiver is registered for
 * time-tick broadcasts in initData and unregistered in onDestroy.
 */
package com.raldenex.ryfitpro.activity.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.HomeActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.broadcast.KeepLoginReceiver;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoReq;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoRsp;
import com.raldenex.ryfitpro.util.Display;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.SelectPickerViewDialog;

import java.util.List;

public class FirstLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtCname;
	/**
	 * The buttons' own text is the form state: it is what gets validated, passed to the picker and
	 * sent to the server.
	 */
	private Button mBtBirthday, mBtSex, mBtHeight, mBtWeight;
	private KeepLoginReceiver mKeepLoginReceiver;

	/**
	 * Receives the chosen value from SelectPickerViewDialog. Height and weight get the unit suffix
	 * that the click handler later splits off, so "170" is shown as "170 cm".
	 */
	private SelectPickerViewDialog.ISelectPickerViewDialog iSelectPickerViewDialog = new SelectPickerViewDialog.ISelectPickerViewDialog() {

		@Override
		public void onWeight(String str) {
			LogManager.i(str);
			mBtWeight.setText(str+" kg");
			setEnableTrue();
		}

		@Override
		public void onSex(String str) {
			LogManager.i(str);
			mBtSex.setText(str);
			setEnableTrue();
		}

		@Override
		public void onHeight(String str) {
			LogManager.i(str);
			mBtHeight.setText(str+" cm");
			setEnableTrue();
		}

		@Override
		public void onBirthDay(String str) {
			LogManager.i(str);
			mBtBirthday.setText(str);
			setEnableTrue();
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_first);
		mEtCname = (EditText) findViewById(R.id.et_cname);
		mBtSex = (Button) findViewById(R.id.bt_sex);
		mBtBirthday = (Button) findViewById(R.id.bt_birthday);
		mBtHeight = (Button) findViewById(R.id.bt_height);
		mBtWeight = (Button) findViewById(R.id.bt_weight);
	}

	@Override
	protected void initData() {
		findViewById(R.id.rl_left).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.reg_done_title);
		// Prefills the form from cached login data. Missing values become empty text, so
		// setEnableTrue treats them as unfilled.
		LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext,new LoginDataInfoSingle.ILoginDataInfoSingle() {
			@Override
			public void backInfo(LoginDataRsp loginDataRsp) {
				String nickName = loginDataRsp.getNickName();
				if(CommonMethod.isNull(nickName)){
					nickName = "";
				}

				try {
					// The nickname goes through the same Display.getStringName pass as typed
					// input. If that throws, the field is left as it was.
					mEtCname.setText(Display.getStringName(nickName));
					mEtCname.setSelection(mEtCname.getText().length());
				}catch(Exception e){
					e.printStackTrace();
				}


				// Any sex value other than "0", including a missing one, shows as sex_nan, so the
				// sex field is never empty after prefill.
				mBtSex.setText("0".equals(loginDataRsp.getSex())?getString(R.string.sex_nv):getString(R.string.sex_nan));

				String birthday = loginDataRsp.getBirthday();
				if(CommonMethod.isNull(birthday)){
					birthday = "";
				}
				mBtBirthday.setText(birthday);

				String height = loginDataRsp.getHeight();
				if(CommonMethod.isNull(height)){
					height = "";
				}else{
					// The suffix is added only to a present value, so an absent height stays empty
					// and fails the completeness check.
					height +=" cm";
				}
				mBtHeight.setText(height);

				String weight = loginDataRsp.getWeight();
				if(CommonMethod.isNull(weight)){
					weight = "";
				}else{
					weight +=" kg";
				}
				mBtWeight.setText(weight);
			}
		});

		//注册时间广播
		mKeepLoginReceiver = new KeepLoginReceiver();
		// ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered in
		// code, not in the manifest.
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(mKeepLoginReceiver,loginFilter);
	}

	@Override
	protected void initAction() {
		findViewById(R.id.img_help).setOnClickListener(this);
		findViewById(R.id.bt_sex).setOnClickListener(this);
		findViewById(R.id.bt_height).setOnClickListener(this);
		findViewById(R.id.bt_birthday).setOnClickListener(this);
		findViewById(R.id.bt_weight).setOnClickListener(this);
		findViewById(R.id.bt_done).setOnClickListener(this);
		
		// Caps the nickname at 10 characters; this filter runs before the character filter.
		InputFilter lengthFilter = new InputFilter.LengthFilter(10);//限制长度
		
		InputFilter inputFilter = new InputFilter() {//过滤表情与字符

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// The returned text replaces what was typed or pasted, so only what getStringName
				// keeps reaches the field.
				return Display.getStringName(source.subSequence(start, end).toString());
			}
		};
		mEtCname.setFilters(new InputFilter[]{lengthFilter,inputFilter});
		mEtCname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Re-evaluates the done button after every edit of the nickname.
				setEnableTrue();
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_help:
				startActivity(HelpActivity.class, ActivityAnimation.PUSH_LEFT);
				break;
			case R.id.bt_sex:
			case R.id.bt_birthday:
			case R.id.bt_height:
			case R.id.bt_weight:
				String height = null;
				try {
					// Strips the unit, so the picker gets the bare number: "170 cm" becomes "170",
					// and empty text stays "".
					height = mBtHeight.getText().toString().trim().split(" cm")[0];
				}catch(Exception e){
					e.printStackTrace();
				}

				String weight = null;
				try {
					weight = mBtWeight.getText().toString().trim().split(" kg")[0];
				}catch(Exception e){
					e.printStackTrace();
				}


				// The clicked button's id tells the dialog which picker to show, and the current
				// values are passed in so it can preselect them.
				new SelectPickerViewDialog(mContext, v.getId(), iSelectPickerViewDialog,
						mBtBirthday.getText().toString().trim(),
						mBtSex.getText().toString().trim(),
						height,
						weight)
						.showAtLocation(getWindow().getDecorView(),
								Gravity.BOTTOM, 0, 0);
				break;
			case R.id.bt_done:
				final String cName = mEtCname.getText().toString().trim();
				final String sex = mBtSex.getText().toString().trim();
				final String birthday = mBtBirthday.getText().toString().trim();
				String heightText = mBtHeight.getText().toString().trim();
				String weightText = mBtWeight.getText().toString().trim();

				// Applies the same rules as setEnableTrue; each failure shows a toast and leaves
				// the form unchanged.
				if(TextUtils.isEmpty(cName) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(heightText) || TextUtils.isEmpty(weightText)){
					ToastUtil.show(mContext, R.string.info_error1);
					break;
				}
				// The length is counted after trimming, so "A" or " A " is rejected.
				if(cName.length()<2){
					ToastUtil.show(mContext, R.string.info_error2);
					break;
				}
				final String sexCode;

				// Sex is mapped by its displayed label: only the sex_nv text gives "0", and
				// anything else gives "1". This mirrors the "0" check used when prefilling.
				if(getString(R.string.sex_nv).equals(sex)){
					sexCode = "0";
				}else{
					sexCode = "1";
				}
				// Sends bare numbers to the server: "170 cm" becomes "170" and "65 kg" becomes
				// "65".
				final String heightCm = heightText.split(" cm")[0];
				final String weightKg = weightText.split(" kg")[0];


				updateMemInfo(cName,sexCode,birthday,heightCm,weightKg);

				break;
		}
	}

	/**
	 * Sends the values with the stored session id. Only on success are they written into the
	 * cached LoginDataRsp, so the cache matches the server; then HomeActivity opens and this
	 * screen finishes. On error the server message is toasted and the form stays.
	 */
	private void updateMemInfo(final String cName,final String sexCode,final String birthday,final String heightCm,final String weightKg){
		UpdateMemInfoReq req = new UpdateMemInfoReq();
		req.setNickname(cName);
		req.setSex(sexCode);
		req.setBirthday(birthday);
		req.setHeight(heightCm);
		req.setWeight(weightKg);
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp> nr = new NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp>(mContext, "https://api.example:8089/app/user/updateMemInfo.htm", req, new UpdateMemInfoRsp(), new INetworkResult<UpdateMemInfoRsp>() {

			@Override
			public void success(UpdateMemInfoRsp result, List<UpdateMemInfoRsp> resultList) {
                LoginDataInfoSingle.getInstance().getLoginDataRsp().setNickName(cName);
                LoginDataInfoSingle.getInstance().getLoginDataRsp().setSex(sexCode);
                LoginDataInfoSingle.getInstance().getLoginDataRsp().setBirthday(birthday);
                LoginDataInfoSingle.getInstance().getLoginDataRsp().setHeight(heightCm);
                LoginDataInfoSingle.getInstance().getLoginDataRsp().setWeight(weightKg);
				startActivity(HomeActivity.class, ActivityAnimation.PUSH_LEFT);
				finish();
			}

			@Override
			public void error(String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
			}
		});
		nr.start(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered; the catch keeps onDestroy
		// from failing in that case.
		try{
			unregisterReceiver(mKeepLoginReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Enables done only when all five trimmed fields are non-empty and the nickname has at least
	 * two characters. For example, "Li" with every other field set enables it, while "L" disables
	 * it.
	 */
	private void setEnableTrue(){
		String cName = mEtCname.getText().toString().trim();
		String sex = mBtSex.getText().toString().trim();
		String birthday = mBtBirthday.getText().toString().trim();
		String heightText = mBtHeight.getText().toString().trim();
		String weightText = mBtWeight.getText().toString().trim();

		if(TextUtils.isEmpty(cName) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(heightText) || TextUtils.isEmpty(weightText)){
			findViewById(R.id.bt_done).setEnabled(false);
		}else{
			if(cName.length()<2){
				findViewById(R.id.bt_done).setEnabled(false);
			}else {
				findViewById(R.id.bt_done).setEnabled(true);
			}
		}
	}
}
