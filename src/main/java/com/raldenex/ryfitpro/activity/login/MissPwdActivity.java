/*
 * Resets a password through network requests chained in their callbacks. Tapping the code label
 * checks the account format and calls checkLoginName. If the account exists, that calls
 * sendValidCode, which disables the label and starts the countdown. Tapping done checks account,
 * code and password locally and calls checkCodeInvalid, which on success calls resetPwd, and a
 * successful reset closes the screen. Each step writes its failure into one of two error labels.
 * mHandler and mCounDown are shared by the send step and onDestroy, which removes any pending
 * tick.
 */
package com.raldenex.ryfitpro.activity.login;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.dto.checkcodeinvalid.CheckCodeInvalidReq;
import com.raldenex.ryfitpro.dto.checkloginname.CheckLoginNameReq;
import com.raldenex.ryfitpro.dto.checkloginname.CheckLoginNameRsp;
import com.raldenex.ryfitpro.dto.register.RegisterReq;
import com.raldenex.ryfitpro.dto.rsp.PublicRsp;
import com.raldenex.ryfitpro.dto.sendvalidcode.SendValidCodeReq;
import com.raldenex.ryfitpro.dto.sendvalidcode.SendValidCodeRsp;
import com.raldenex.ryfitpro.util.Display;

import java.util.List;

/**
 * 找回密码：账号、验证码、新密码，重置后回到登录
 */
public class MissPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvCode, mTvCodeError, mTvPwdError;
    private EditText mEtUserPhone, mEtPwd, mEtCode;
    /**
     * Created with the activity on the main thread, so countdown ticks run where views may be
     * updated.
     */
    private Handler mHandler = new Handler();
    private Runnable mCounDown = new Runnable() {

        // The counter lives in the runnable, so it persists between runs; it is reset to 60 at
        // zero so the next send starts a full countdown.
        int count = 60;

        @Override
        public void run() {
            // Each run shows the count, decrements it and reposts after 1 s. Starting at 60, the
            // label shows 60 down to 1. The 61st run sees 0, re-enables the label, resets its text
            // and does not repost.
            if (count == 0) {
                mTvCode.setEnabled(true);
                mTvCode.setText(R.string.reg_code_agin);
                count = 60;
            } else {
                mTvCode.setText(String.format(getString(R.string.reg_code_countdown), Integer.toString(count)));
                count--;
                mHandler.postDelayed(mCounDown, 1000);
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_miss_pwd);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mTvCodeError = (TextView) findViewById(R.id.tv_code_error);
        mTvPwdError = (TextView) findViewById(R.id.tv_pwd_error);
        mEtUserPhone = (EditText) findViewById(R.id.et_user_phone);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtCode = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.miss_pwd_title);
        String loginName = getIntent().getStringExtra("login_name");
        // Prefills the account from the login_name extra, or leaves it empty.
        mEtUserPhone.setText(loginName != null ? loginName : "");
    }

    @Override
    protected void initAction() {
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.bt_done).setOnClickListener(this);
        mTvCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including back. The error labels are cleared first,
        // so only the newest message shows.
        String user = mEtUserPhone.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        mTvCodeError.setText("");
        mTvPwdError.setText("");
        switch (v.getId()) {
            case R.id.tv_code:
                Display.closeInputMethod(mEtUserPhone);
                // The account must be an email or a phone number before any request is made.
                if (!CommonMethod.isEmail(user) && !CommonMethod.isPhone(user)) {
                    mTvCodeError.setText(R.string.user_error_4);
                    break;
                }
                checkLoginName(user);
                break;
            case R.id.bt_done:
                Display.closeInputMethod(mEtPwd);
                if (!CommonMethod.isEmail(user) && !CommonMethod.isPhone(user)) {
                    mTvCodeError.setText(R.string.user_error_4);
                    break;
                }
                // The code is only checked for emptiness here; it is trimmed when it is sent.
                if (CommonMethod.isNull(mEtCode.getText().toString())) {
                    mTvCodeError.setText(R.string.code_error_0);
                    break;
                }
                // The password needs at least six characters after trimming; for example "  abc12
                // " trims to 5 and is rejected.
                if (pwd.length() < 6) {
                    mTvPwdError.setText(R.string.user_error_0);
                    break;
                }
                checkCodeInvalid(user, pwd);
                break;
            case R.id.rl_left:
                finishActivity(ActivityAnimation.PUSH_RIGHT);
                break;
        }
    }

    /**
     * 账号须已注册，才发送验证码
     */
    private void checkLoginName(final String user) {
        CheckLoginNameReq req = new CheckLoginNameReq();
        req.setLoginName(user);
        new NetworkRequests<CheckLoginNameReq, CheckLoginNameRsp>(mContext, "https://api.example:8089/ryfit/checkLoginName.htm", req,
                new CheckLoginNameRsp(), new INetworkResult<CheckLoginNameRsp>() {

                    @Override
                    public void success(CheckLoginNameRsp result, List<CheckLoginNameRsp> resultList) {
                        // ishas "1" means the account exists, and only then is a code sent;
                        // otherwise user_error_1 is shown.
                        if ("1".equals(result.getIshas())) {
                            sendValidCode(user);
                        } else {
                            mTvCodeError.setText(R.string.user_error_1);
                        }
                    }

                    @Override
                    public void error(String errorMsg) {
                        // Failures of this step appear under the password field.
                        mTvPwdError.setText(errorMsg);
                    }
                }).start(true);
    }

    private void sendValidCode(String user) {
        SendValidCodeReq req = new SendValidCodeReq();
        req.setLoginName(user);
        // validType "2" is used both when sending and when checking the code in this flow; the two
        // requests must agree.
        req.setValidType("2");
        new NetworkRequests<SendValidCodeReq, SendValidCodeRsp>(mContext, "https://api.example:8089/ryfit/sendValidCode.htm", req,
                new SendValidCodeRsp(), new INetworkResult<SendValidCodeRsp>() {

                    @Override
                    public void success(SendValidCodeRsp result, List<SendValidCodeRsp> resultList) {
                        // The label stays disabled until the countdown ends, so the user cannot
                        // request another code meanwhile.
                        mTvCode.setEnabled(false);
                        mHandler.post(mCounDown);
                    }

                    @Override
                    public void error(String errorMsg) {
                        mTvPwdError.setText(errorMsg);
                    }
                }).start(true);
    }

    private void checkCodeInvalid(final String user, final String pwd) {
        CheckCodeInvalidReq req = new CheckCodeInvalidReq();
        req.setLoginName(user);
        req.setValidCode(mEtCode.getText().toString().trim());
        req.setValidType("2");
        // The check result is parsed with the same response type as the send step.
        new NetworkRequests<CheckCodeInvalidReq, SendValidCodeRsp>(mContext, "https://api.example:8089/ryfit/checkValidCode.htm", req,
                new SendValidCodeRsp(), new INetworkResult<SendValidCodeRsp>() {

                    @Override
                    public void success(SendValidCodeRsp result, List<SendValidCodeRsp> resultList) {
                        // The reset request goes out only after the server accepts the code.
                        resetPwd(user, pwd);
                    }

                    @Override
                    public void error(String errorMsg) {
                        mTvCodeError.setText(errorMsg);
                    }
                }).start(true);
    }

    /**
     * 验证码通过后重置密码，成功后回到登录界面
     */
    private void resetPwd(String user, String pwd) {
        // RegisterReq carries the login name and the encrypted new password.
        RegisterReq req = new RegisterReq();
        req.setLoginName(user);
        try {
            // The password is sent only after Des3.encode; if encoding throws, the stack trace is
            // printed and no request is made.
            req.setLoginPwd(Des3.encode(pwd, "DES3_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new NetworkRequests<RegisterReq, PublicRsp>(mContext, "https://api.example:8089/ryfit/resetPwd.htm", req,
                new PublicRsp(), new INetworkResult<PublicRsp>() {

                    @Override
                    public void success(PublicRsp result, List<PublicRsp> resultList) {
                        // A successful reset closes this screen and returns to the one that opened
                        // it.
                        finishActivity(ActivityAnimation.PUSH_RIGHT);
                    }

                    @Override
                    public void error(String errorMsg) {
                        mTvPwdError.setText(errorMsg);
                    }
                }).start(true);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so none runs after the activity is gone.
        mHandler.removeCallbacks(mCounDown);
        super.onDestroy();
    }
}
