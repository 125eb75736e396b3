/*
 * Changes the account password. The old and new passwords are length-checked, encoded with Des3
 * and sent with the stored session id in a ChangePwdReq. On success the encoded new password is
 * stored under "login_pwd" and the screen closes. A local validation error or a server error is
 * shown in tv_pwd_error, and clicking either input clears it.
 */
package com.raldenex.ryfitpro.activity.info;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.changepwd.ChangePwdReq;
import com.raldenex.ryfitpro.dto.changepwd.ChangePwdRsp;
import com.raldenex.ryfitpro.util.Display;

import java.util.List;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{

	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_modify_pwd);	
		super.initView();
	}
	@Override
	protected void initData() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.info_done_modify);		
		super.initData();
	}
	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.bt_done).setOnClickListener(this);
		
		findViewById(R.id.et_old_pwd).setOnClickListener(this);
		findViewById(R.id.et_new_pwd).setOnClickListener(this);
		super.initAction();
	}
	/**
	 * Both passwords are encoded with the same Des3 key before sending. The encoded new password,
	 * not the typed one, is what gets stored locally.
	 */
	private void changePwd(String oldPwd, final String newPwd) {
		String pwdOld;
		// An exception from encoding or from building the request is only printed. In that case no
		// request is sent and tv_pwd_error is left unchanged.
		try {
			pwdOld = Des3.encode(oldPwd, "DES3_KEY_PLACEHOLDER");
		final String pwdNew = Des3.encode(newPwd, "DES3_KEY_PLACEHOLDER");
		ChangePwdReq req = new ChangePwdReq();
		req.setLoginPwd(pwdOld);
		req.setNewPwd(pwdNew);
		req.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));
		NetworkRequests<ChangePwdReq, ChangePwdRsp> request = new NetworkRequests<ChangePwdReq, ChangePwdRsp>(
				mContext, "https://api.example:8089/ryfit/user/changePwd.htm", req, new ChangePwdRsp(),
				new INetworkResult<ChangePwdRsp>() {
					@Override
					public void success(ChangePwdRsp result,
							List<ChangePwdRsp> resultList) {
						SharePreferencesUtil.addString(mContext,
								"login_pwd", pwdNew);
						// The session is kept. Only the stored password changes before the screen
						// closes.
						finishActivity(ActivityAnimation.PUSH_LEFT);
					}
					@Override
					public void error(String errorMsg) {
						((TextView)findViewById(R.id.tv_pwd_error)).setText(errorMsg);					
					}
				});
		request.start(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_done:
			String oldPwd = ((EditText)findViewById(R.id.et_old_pwd)).getText().toString();
			String newPwd = ((EditText)findViewById(R.id.et_new_pwd)).getText().toString();
			// Rejects empty input and anything under six characters, such as "12345". No other
			// rule, for example the new password differing from the old, is checked here.
			if(CommonMethod.isNull(oldPwd)||CommonMethod.isNull(newPwd)
			||oldPwd.length()<6||newPwd.length()<6){
				((TextView)findViewById(R.id.tv_pwd_error)).setText(R.string.pwd_error_0); 	      
			}else{
				changePwd(oldPwd, newPwd);
			}
			break;
		case R.id.et_old_pwd:
			// Clicking a field opens the keyboard for it and clears any earlier error.
			Display.openInputMethod(findViewById(R.id.et_old_pwd));
			((TextView)findViewById(R.id.tv_pwd_error)).setText("");
			break;
		case R.id.et_new_pwd:
			Display.openInputMethod(findViewById(R.id.et_new_pwd));
			((TextView)findViewById(R.id.tv_pwd_error)).setText("");
			break;
		case R.id.rl_left:
			// Closes the keyboard through the old-password field and leaves without sending
			// anything.
			Display.closeInputMethod(findViewById(R.id.et_old_pwd));
			finishActivity(ActivityAnimation.PUSH_RIGHT);
			break;
		default:
			break;
		}				
	}
}
