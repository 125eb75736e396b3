/*
 * Lets the user view and change a single emergency phone number. On start it fills the field from
 * the login data supplied by LoginDataInfoSingle, focuses the field and opens the keyboard after a
 * delay. The back control (rl_left) checks the number and sends it with the stored session id to
 * the member-update endpoint. On success the shared login data takes the new number and the screen
 * finishes with result 10003. On failure it finishes with 10001 and shows the error text.
 */
package com.raldenex.ryfitpro.activity.info;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoReq;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoRsp;
import com.raldenex.ryfitpro.util.Display;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;

import java.util.List;

/**
 * Description:紧急联系人
 */
public class EmergencyContactActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_emergency_contact);
    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.info_emergency_contact);

        LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext, new LoginDataInfoSingle.ILoginDataInfoSingle() {
            @Override
            public void backInfo(LoginDataRsp loginDataRsp) {
                // An empty default means a missing special tel clears the field, and setSelection
                // gets 0 rather than the length of a null string.
                String tel = "";
                if(!TextUtils.isEmpty(loginDataRsp.getSpecialTel())){
                    tel=loginDataRsp.getSpecialTel();
                }

                ((EditText)findViewById(R.id.et_emerg_contact)).setText(tel);
                ((EditText)findViewById(R.id.et_emerg_contact)).setSelection(tel.length());
            }
        });

        ((TextView)findViewById(R.id.et_emerg_contact)).setFocusable(true);
        ((TextView)findViewById(R.id.et_emerg_contact)).setFocusableInTouchMode(true);
        ((TextView)findViewById(R.id.et_emerg_contact)).requestFocus();
        // Show the soft keyboard once the layout has settled
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Display.openInputMethod((TextView) findViewById(R.id.et_emerg_contact));
            }
        }, 500);
    }

    @Override
    protected void initAction() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.et_emerg_contact).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel and OK only hide the keyboard and leave the screen open; a number is saved only
        // through rl_left.
        switch (v.getId()){
            case R.id.tv_cancel:
                Display.closeInputMethod(findViewById(R.id.et_emerg_contact));
                break;
            case R.id.tv_ok:
                Display.closeInputMethod(findViewById(R.id.et_emerg_contact));
                break;
            case R.id.et_emerg_contact:
                Display.openInputMethod(findViewById(R.id.et_emerg_contact));
                break;
            case R.id.rl_left:
                String phone=((EditText)findViewById(R.id.et_emerg_contact)).getText().toString().trim();
                // A blank entry, or one that CommonMethod.isPhone rejects, shows info_error4 and
                // returns before any request is built.
                if(TextUtils.isEmpty(phone) || !CommonMethod.isPhone(phone)){
                    ToastUtil.show(mContext, R.string.info_error4);
                    return;
                }
                updateMemInfo(phone);
                break;
        }
    }

    private void updateMemInfo(final String tel){
        UpdateMemInfoReq updateMemInfoReq=new UpdateMemInfoReq();
        updateMemInfoReq.setSpecialTel(tel);
        // The session id is read from preferences, and an empty string is sent when none is
        // stored.
        updateMemInfoReq.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
        new NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp>(mContext, "https://api.example:8089/app/user/updateMemInfo.htm", updateMemInfoReq, new UpdateMemInfoRsp(), new INetworkResult<UpdateMemInfoRsp>() {
            @Override
            public void success(UpdateMemInfoRsp result, List<UpdateMemInfoRsp> resultList) {
                // The shared login data is updated so that it matches what was saved, since
                // initData reads the field's starting value from it.
                LoginDataInfoSingle.getInstance().getLoginDataRsp().setSpecialTel(tel);
                // The caller can tell a saved change (10003) from a failed one (10001) by the
                // result code.
                setResult(10003);
                finishActivity(ActivityAnimation.PUSH_RIGHT);
            }

            @Override
            public void error(String errorMsg) {
                // The screen also closes on failure, so the typed number is dropped and the user
                // has to reopen the screen to try again.
                setResult(10001);
                finishActivity(ActivityAnimation.PUSH_RIGHT);
                ToastUtil.show(mContext,errorMsg);
            }
        }).start(true);
    }
}
