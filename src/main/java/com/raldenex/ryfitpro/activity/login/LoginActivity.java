/*
 * Signs a user in with an email or phone number and a password, prefilling both from shared
 * preferences, where the password is kept DES3-encoded. On login the password is encoded with the
 * same fixed key and handed to LoginUtil. A success opens FirstLoginActivity when getIsfull is
 * "0", and HomeActivity otherwise, in both cases clearing the task. Validation and server errors
 * share one text view, which is cleared whenever either input gains or loses focus.
 */
package com.raldenex.ryfitpro.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.HomeActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.dto.login.LoginRsp;
import com.raldenex.ryfitpro.util.Display;
import com.raldenex.ryfitpro.util.LoginUtil;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {

	private TextView mTvError;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		mTvError = (TextView) findViewById(R.id.tv_error);
		super.initView();
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.login_title);
		((EditText) findViewById(R.id.et_user)).setText(SharePreferencesUtil.getString(mContext, "login_user", ""));
		try {
			// A decode failure is caught and a null result is shown as empty, so the password
			// field is blank instead of the screen failing.
			String pwd = Des3.decode(SharePreferencesUtil.getString(mContext, "login_pwd", ""),"DES3_KEY_PLACEHOLDER");
			((EditText) findViewById(R.id.et_pwd)).setText(pwd!=null?pwd:"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.initData();
	}

	@Override
	protected void initAction() {
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_miss_pwd).setOnClickListener(this);
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.et_user).setOnFocusChangeListener(this);
		findViewById(R.id.et_pwd).setOnFocusChangeListener(this);
		super.initAction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			finishActivity(ActivityAnimation.PUSH_RIGHT);
			break;
		case R.id.tv_miss_pwd:
			Intent intent = new Intent();
			intent.setClass(mContext, MissPwdActivity.class);
			// Passes the typed name on so the reset screen can start from it.
			intent.putExtra("login_name", ((EditText) findViewById(R.id.et_user)).getText().toString());
			startActivity(intent, ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.bt_login:
			// Clearing focus fires onFocusChange, which wipes any earlier error before the new
			// checks run, and it also hides the keyboard.
			clearFocusAll();
			// 处理用户名密码
			String str_user = ((EditText) findViewById(R.id.et_user)).getText().toString();
			String str_pwd = ((EditText) findViewById(R.id.et_pwd)).getText().toString();

			// The user must match the email or phone pattern, and the password needs at least 6
			// characters, so "12345" is rejected with user_error_0.
			if(CommonMethod.isNull(str_user) || (!CommonMethod.isEmail(str_user) && !CommonMethod.isPhone(str_user))){
				mTvError.setText(R.string.user_error_4);
				break;
			}
			if(CommonMethod.isNull(str_pwd) || str_pwd.length()<6){
				mTvError.setText(R.string.user_error_0);
				break;
			}
			doLogin(str_user, str_pwd);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mTvError.setText("");
	}

	/**
	 * Making rl_content focusable in touch mode gives focus somewhere to go once both inputs
	 * release it; the soft keyboard is then closed.
	 */
	private void clearFocusAll() {
		findViewById(R.id.rl_content).setFocusable(true);
		findViewById(R.id.rl_content).setFocusableInTouchMode(true);
		findViewById(R.id.et_user).clearFocus();
		findViewById(R.id.et_pwd).clearFocus();
		Display.closeInputMethod(findViewById(R.id.rl_content));
	}

	private void doLogin(String str_user, String str_pwd) {
		try {
			LoginUtil.login(LoginActivity.this, str_user, Des3.encode(str_pwd,"DES3_KEY_PLACEHOLDER"), new LoginUtil.ILoginUtil() {
				@Override
				public void success(LoginRsp result,
						List<LoginRsp> resultList) {
					// "0" marks an incomplete profile, so the user is sent to the first-login form
					// instead of home.
					if (result.getIsfull().equals("0")) {
						Intent intent = new Intent(mContext,FirstLoginActivity.class);
						// NEW_TASK with CLEAR_TASK drops the login screens from the back stack, so
						// Back cannot return to them.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent, ActivityAnimation.PUSH_LEFT);
					} else {
						Intent intent = new Intent(mContext,HomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent, ActivityAnimation.PUSH_LEFT);
					}
				}

				@Override
				public void error(String errorMsg) {
					mTvError.setText(errorMsg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
