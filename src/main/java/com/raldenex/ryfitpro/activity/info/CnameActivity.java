/*
 * Edits the user's nickname and sends it to the server. initData fills the field from the login
 * data, focuses it and opens the keyboard after a delay, while initAction caps input at 10
 * characters and runs each inserted chunk through Display.getStringName. The cancel and ok buttons
 * only close the keyboard. The back arrow checks the trimmed name and, when it has at least two
 * characters, calls updateMemInfo, which stores the new name in LoginDataInfoSingle on success and
 * closes the screen either way.
 */
package com.raldenex.ryfitpro.activity.info;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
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
 * 昵称设置
 */
public class CnameActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cname);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.info_cname);
        LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext, new LoginDataInfoSingle.ILoginDataInfoSingle() {
            @Override
            public void backInfo(LoginDataRsp loginDataRsp) {
                ((EditText)findViewById(R.id.et_cname)).setText(Display.getStringName(loginDataRsp.getNickName()));
                // Puts the cursor after the last character of the loaded name; if that throws,
                // position 10 is tried instead.
                try {
                    ((EditText)findViewById(R.id.et_cname)).setSelection(Display.getStringName(loginDataRsp.getNickName()).length());
                } catch (Exception e) {
                    ((EditText)findViewById(R.id.et_cname)).setSelection(10);
                    e.printStackTrace();
                }
            }
        });
        ((TextView)findViewById(R.id.et_cname)).setFocusable(true);
        ((TextView)findViewById(R.id.et_cname)).setFocusableInTouchMode(true);
        ((TextView)findViewById(R.id.et_cname)).requestFocus();
        //强制打开输入法
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after initData has requested focus on the name field, and opens the
                // keyboard for it.
                Display.openInputMethod((TextView) findViewById(R.id.et_cname));
            }
        }, 500);
    }

    @Override
    protected void initAction() {
        //设置输入框只能输10个字符
        ((EditText)findViewById(R.id.et_cname)).setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10), //最大输入长度
                new InputFilter() {//特殊字符过滤
                    // Filters run in array order, so this one sees text already cut by the length
                    // filter; whatever Display.getStringName returns replaces the inserted range
                    // from start to end.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return Display.getStringName(source.subSequence(start, end).toString());
                    }
                }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.et_cname).setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and ok behave the same: both only close the keyboard and leave the name
            // unsent.
            case R.id.tv_cancel:
                Display.closeInputMethod(findViewById(R.id.et_cname));
                break;
            case R.id.tv_ok:
                Display.closeInputMethod(findViewById(R.id.et_cname));
                break;
            case R.id.et_cname:
                Display.openInputMethod(findViewById(R.id.et_cname));
                break;
            case R.id.rl_left:
                // The name is trimmed before the check, so " a " becomes "a", has length 1 and is
                // rejected with a toast.
                final String cname = ((EditText)findViewById(R.id.et_cname)).getText().toString().trim();
                if (TextUtils.isEmpty(cname) || cname.length() < 2) {
                    ToastUtil.show(mContext, R.string.info_error2);
                } else {
                    updateMemInfo(cname);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户数据(修改昵称)
     */
    private void updateMemInfo(final String cname) {
        UpdateMemInfoReq req = new UpdateMemInfoReq();
        req.setNickname(cname);
        // The session id is read from shared preferences under "session_id", with an empty string
        // when none is stored.
        req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));

        NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp> requests = new NetworkRequests<>(mContext,
                "https://api.example:8089/app/user/updateMemInfo.htm", req, new UpdateMemInfoRsp(), new INetworkResult<UpdateMemInfoRsp>() {
            @Override
            public void success(UpdateMemInfoRsp result, List<UpdateMemInfoRsp> resultList) {
                // On success the new name is written into the login data held by
                // LoginDataInfoSingle; both success and failure set result code 10001 and close
                // the screen.
                LoginDataInfoSingle.getInstance().getLoginDataRsp().setNickName(cname);
                setResult(10001);
                finishActivity(ActivityAnimation.PUSH_RIGHT);
            }

            @Override
            public void error(String errorMsg) {
                setResult(10001);
                finishActivity(ActivityAnimation.PUSH_RIGHT);
                // The failure message is shown after the screen has been asked to finish.
                ToastUtil.show(mContext, errorMsg);
            }
        });
        requests.start(true);
    }

}
