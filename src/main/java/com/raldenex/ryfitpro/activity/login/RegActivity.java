/*
 * Runs the registration screen, where a user signs up with either a phone number or an email
 * address, chosen by two tabs. Tapping the code button checks the input against the chosen tab,
 * then calls checkLoginName; if the name is free, sendValidCode runs and, on success, starts the
 * mCounDown countdown through mHandler. Tapping the register button validates the input and calls
 * checkCodeInvalid; on success that calls register, which saves the session and credentials and
 * opens FirstLoginActivity. Each step starts the next only from its success callback, so the order
 * is fixed. Errors go to mTvCodeError or mTvPwdError, and both are cleared whenever one of the
 * three fields changes focus.
 */
package com.raldenex.ryfitpro.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.checkcodeinvalid.CheckCodeInvalidReq;
import com.raldenex.ryfitpro.dto.checkloginname.CheckLoginNameReq;
import com.raldenex.ryfitpro.dto.checkloginname.CheckLoginNameRsp;
import com.raldenex.ryfitpro.dto.register.RegisterReq;
import com.raldenex.ryfitpro.dto.register.RegisterRsp;
import com.raldenex.ryfitpro.dto.sendvalidcode.SendValidCodeReq;
import com.raldenex.ryfitpro.dto.sendvalidcode.SendValidCodeRsp;
import com.raldenex.ryfitpro.util.Display;

import java.util.List;

/**
 * 注册页面
 */
public class RegActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    
    private TextView mTvServiceContent, mTvRegPhone, mTvRegEmail, mTvCode, mTvCodeError, mTvPwdError;
    private EditText mEtUserPhone, mEtPwd, mEtCode;
    /**
     * View id of the selected tab, either tv_reg_phone or tv_reg_email; only selectReg sets it,
     * and the code button uses it to decide which format to check.
     */
    private int mOldSelectId;
    /**
     * Each run shows the current count, decrements it and reposts itself one second later.
     * Starting at 60, the label shows 60 down to 1. The next run sees 0, re-enables the button,
     * shows the resend text and resets count to 60 for the next use. count lives in this anonymous
     * instance, so it persists between runs.
     */
    private Runnable mCounDown = new Runnable() {

        int count = 60;

        @Override
        public void run() {
            if (count == 0) {
                mTvCode.setEnabled(true);
                mTvCode.setText(R.string.reg_code_agin);
                count = 60;
                mHandler.removeCallbacks(mCounDown);
            } else {
                mTvCode.setText(String.format(getString(R.string.reg_code_countdown), Integer.toString(count)));
                count--;
                mHandler.postDelayed(mCounDown, 1000);
            }
        }
    };;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so mCounDown can touch views directly.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initView() {
        // The layout must be set before the lookups below; otherwise findViewById returns null.
        setContentView(R.layout.activity_reg);
        mTvServiceContent = (TextView) findViewById(R.id.tv_sevice_content);
        mTvRegPhone = (TextView) findViewById(R.id.tv_reg_phone);
        mTvRegEmail = (TextView) findViewById(R.id.tv_reg_email);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mTvCodeError = (TextView) findViewById(R.id.tv_code_error);
        mTvPwdError = (TextView) findViewById(R.id.tv_pwd_error);
        mEtUserPhone = (EditText) findViewById(R.id.et_user_phone);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtCode = (EditText) findViewById(R.id.et_code);

        super.initView();
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.reg_title);
        // 协议服务内容
        String text = getString(R.string.service_content);
        SpannableString ss = new SpannableString(text);
        // service_content must contain service_content_click. Otherwise start is -1 and setSpan
        // throws.
        int start = text.indexOf(getString(R.string.service_content_click));
        int end = start + getString(R.string.service_content_click).length();
        // Only the matched phrase is clickable, and tapping it opens the terms screen.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(ServiceContentActivity.class, ActivityAnimation.PUSH_LEFT);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvServiceContent.setText(ss);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        mTvServiceContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Starts on the phone tab, which also empties all inputs.
        selectReg(R.id.tv_reg_phone);

        super.initData();
    }

    @Override
    protected void initAction() {
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.tv_reg_phone).setOnClickListener(this);
        findViewById(R.id.tv_reg_email).setOnClickListener(this);
        findViewById(R.id.tv_code).setOnClickListener(this);

        // All three fields share one listener, so focus entering or leaving any of them clears
        // both error labels.
        mEtCode.setOnFocusChangeListener(this);
        mEtPwd.setOnFocusChangeListener(this);
        mEtUserPhone.setOnFocusChangeListener(this);

        super.initAction();
    }

    @Override
    public void onClick(View v) {
        // Read once for both the register and code-button cases.
        String user = mEtUserPhone.getText().toString();
        String pwd = mEtPwd.getText().toString();

        switch (v.getId()) {
        case R.id.bt_login:
            // clearFocusAll can trigger onFocusChange, which empties the error labels. Calling it
            // first keeps any error set below visible.
            clearFocusAll();
            // Needs a non-empty user, a password of at least 6 characters and a user that is a
            // valid email or phone number on either tab. For example, password "12345" is
            // rejected.
            if (CommonMethod.isNull(user) || CommonMethod.isNull(pwd) || pwd.length() < 6
                    || (!CommonMethod.isEmail(user) && !CommonMethod.isPhone(user))) {
                mTvCodeError.setText(R.string.user_error_0);
                break;
            }
            // Registration continues only if the server accepts the typed code; see
            // checkCodeInvalid and register.
            checkCodeInvalid();
            break;
        case R.id.tv_code:
            clearFocusAll();
            // 发送验证码
            if (mOldSelectId == R.id.tv_reg_phone) {
                if (CommonMethod.isNull(user) || !CommonMethod.isPhone(user)) {
                    mTvCodeError.setText(R.string.user_error_4);
                    break;
                }
                checkLoginName();
            } else if (mOldSelectId == R.id.tv_reg_email) {
                if (CommonMethod.isNull(user) || !CommonMethod.isEmail(user)) {
                    mTvCodeError.setText(R.string.user_error_4);
                    break;
                }
                checkLoginName();
            }

            break;
        case R.id.tv_reg_phone:
            // Switching to the other tab clears every field through selectReg and stops any
            // running countdown. Tapping the tab that is already selected keeps what was typed.
            if (mOldSelectId != R.id.tv_reg_phone) {
                selectReg(R.id.tv_reg_phone);
                mTvCode.setEnabled(true);
                mHandler.removeCallbacks(mCounDown);
            }
            break;
        case R.id.tv_reg_email:
            if (mOldSelectId != R.id.tv_reg_email) {
                selectReg(R.id.tv_reg_email);
                mTvCode.setEnabled(true);
                mHandler.removeCallbacks(mCounDown);
            }
            break;
        case R.id.rl_left:
            finishActivity(ActivityAnimation.PUSH_RIGHT);
            break;
        }
    }

    /**
     * Underlines and darkens the chosen tab and greys the other. It sets the user field's hint and
     * input type (numeric for phone), empties all three fields and resets the code button's label.
     */
    private void selectReg(int resId) {
        mOldSelectId = resId;
        mTvRegPhone.setBackgroundResource(resId == R.id.tv_reg_phone ? R.drawable.reg_bt_bottom_line : R.drawable.bg_null);
        mTvRegPhone.setTextColor(resId == R.id.tv_reg_phone ? Color.parseColor(getString(R.color.color_161616))
                : Color.parseColor(getString(R.color.color_9c9c9d)));
        mTvRegEmail.setBackgroundResource(resId == R.id.tv_reg_email ? R.drawable.reg_bt_bottom_line : R.drawable.bg_null);
        mTvRegEmail.setTextColor(resId == R.id.tv_reg_email ? Color.parseColor(getString(R.color.color_161616))
                : Color.parseColor(getString(R.color.color_9c9c9d)));
        mEtUserPhone.setHint(resId == R.id.tv_reg_phone ? R.string.reg_user_phone_hint : R.string.reg_user_email_hint);
        mEtUserPhone.setText("");
        mEtUserPhone.setInputType(resId == R.id.tv_reg_phone ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEtUserPhone.setPressed(true);
        mEtCode.setText("");
        mEtPwd.setText("");
        mTvCode.setText(R.string.reg_code);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mTvCodeError.setText("");
        mTvPwdError.setText("");
    }

    /**
     * Making rl_content focusable gives focus somewhere to land, so the cleared fields do not take
     * it straight back. The keyboard is then hidden.
     */
    private void clearFocusAll() {
        findViewById(R.id.rl_content).setFocusable(true);
        findViewById(R.id.rl_content).setFocusableInTouchMode(true);
        mEtUserPhone.clearFocus();
        mEtCode.clearFocus();
        mEtPwd.clearFocus();
        Display.closeInputMethod(findViewById(R.id.rl_content));
    }

    /**
     * Runs only after checkLoginName reports the name as free. It asks the server to send a code
     * to the trimmed login name.
     */
    private void sendValidCode() {
        SendValidCodeReq req = new SendValidCodeReq();
        req.setLoginName(mEtUserPhone.getText().toString().trim());
        req.setValidType("1");
        new NetworkRequests<SendValidCodeReq, SendValidCodeRsp>(this, "https://api.example:8089/ryfit/sendValidCode.htm", req,
                new SendValidCodeRsp(), new INetworkResult<SendValidCodeRsp>() {

                    @Override
                    public void success(SendValidCodeRsp result, List<SendValidCodeRsp> resultList) {
                        // Disabled so repeated taps are ignored until mCounDown re-enables it at
                        // zero.
                        mTvCode.setEnabled(false);
                        mHandler.post(mCounDown);
                    }

                    @Override
                    public void error(String errorMsg) {
                        mTvPwdError.setText(errorMsg);
                    }
                }).start(true);
    }
    
    /**
     * Sends the login name and typed code with the same validType, "1", as sendValidCode. Only
     * success or failure matters here; success goes on to register, and failure shows the message
     * under the code field.
     */
    private void checkCodeInvalid() {
        final CheckCodeInvalidReq req = new CheckCodeInvalidReq();
        req.setLoginName(mEtUserPhone.getText().toString().trim());
        req.setValidCode(mEtCode.getText().toString().trim());
        req.setValidType("1");
        LogManager.i("checkCodeInvalid start");
        new NetworkRequests<CheckCodeInvalidReq, SendValidCodeRsp>(this, "https://api.example:8089/ryfit/checkValidCode.htm", req,
                new SendValidCodeRsp(), new INetworkResult<SendValidCodeRsp>() {

                    @Override
                    public void success(SendValidCodeRsp result, List<SendValidCodeRsp> resultList) {
                        LogManager.i("checkCodeInvalid succes");
                        register();
                    }

                    @Override
                    public void error(String errorMsg) {
                        mTvCodeError.setText(errorMsg);
                    }
                }).start(true);
    }
    
    /**
     * Sends the login name and the Des3-encoded password. On success, it stores the session, the
     * login name and the encoded password, which StartActivity later reads for automatic login.
     */
    private void register() {
        try {
            RegisterReq req = new RegisterReq();
            final String user = mEtUserPhone.getText().toString().trim();
            req.setLoginName(user);
            // Any exception in this block, including one from Des3.encode, goes to the catch
            // below. Then no request is sent and the user sees no message.
            final String pwd = Des3.encode(mEtPwd.getText().toString().trim(), "DES3_KEY_PLACEHOLDER");
            req.setLoginPwd(pwd);
            LogManager.i("register start");
            new NetworkRequests<RegisterReq, RegisterRsp>(this, "https://api.example:8089/ryfit/register.htm", req, new RegisterRsp(),
                    new INetworkResult<RegisterRsp>() {

                        @Override
                        public void success(RegisterRsp result, List<RegisterRsp> resultList) {
                            // These preference keys are the ones StartActivity.loadHome reads on
                            // the next launch.
                            SharePreferencesUtil.addString(mContext, "session_id", result.getSessionId());
                            SharePreferencesUtil.addString(mContext, "login_user", user);
                            SharePreferencesUtil.addString(mContext, "login_pwd", pwd);
                            // An empty merchant code keeps StartActivity off its third-party login
                            // branch, which needs a non-empty code.
                            SharePreferencesUtil.addString(mContext, "current_merchantcode", "");
                            Intent intent = new Intent(mContext, FirstLoginActivity.class);
                            // CLEAR_TASK with NEW_TASK finishes every activity in the task, so
                            // Back cannot return to registration.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent, ActivityAnimation.PUSH_LEFT);
                            LogManager.i("register succes");
                        }

                        @Override
                        public void error(String errorMsg) {
                            mTvPwdError.setText(errorMsg);
                        }
                    }).start(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only an ishas of "1" counts as an existing account and shows the taken-name error. Any other
     * value goes on to sendValidCode.
     */
    private void checkLoginName() {
        final CheckLoginNameReq req = new CheckLoginNameReq();
        req.setLoginName(mEtUserPhone.getText().toString().trim());
        new NetworkRequests<CheckLoginNameReq, CheckLoginNameRsp>(mContext, "https://api.example:8089/ryfit/checkLoginName.htm", req,
                new CheckLoginNameRsp(), new INetworkResult<CheckLoginNameRsp>() {

                    @Override
                    public void success(CheckLoginNameRsp result, List<CheckLoginNameRsp> resultList) {
                        if (result.getIshas().equals("1")) {
                            mTvCodeError.setText(R.string.user_error_3);
                        } else {
                            sendValidCode();
                        }
                    }

                    @Override
                    public void error(String errorMsg) {
                        mTvPwdError.setText(errorMsg);
                    }
                }).start(true);
    }
}
