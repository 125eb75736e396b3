/*
 * Settings screen that routes to the password change, suggestion and about pages, and logs out
 * after a confirmation dialog. The activity is itself the dialog's listener, so onOk calls logout.
 * logout posts the stored session id to the server and, only on success, wipes the saved password,
 * third-party openid and session id, then restarts at the login screen. Clearing those keys is
 * what makes WelcomeActivity.loadHome skip automatic login on the next launch.
 */
package com.raldenex.ryfitpro.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.info.ModifyPwdActivity;
import com.raldenex.ryfitpro.activity.login.LoginAndRegActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.logout.LogoutReq;
import com.raldenex.ryfitpro.dto.logout.LogoutRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.NoticeDialog;

import java.util.List;

/**
 * 设置页面
 *
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener, NoticeDialog.INoticeDialog {
    private TextView title_tv;
    private RelativeLayout modify_password_layout,suggestion_layout,back_Layout,about_us_layout;
    private Button signout_login_btn;

    @Override
    protected void initView() {
        setContentView(R.layout.more);
        title_tv = (TextView) findViewById(R.id.tv_title);
        modify_password_layout = (RelativeLayout) findViewById(R.id.modify_password_layout);
        suggestion_layout = (RelativeLayout) findViewById(R.id.suggestion_layout);
        about_us_layout = (RelativeLayout) findViewById(R.id.about_us_layout);
        signout_login_btn = (Button) findViewById(R.id.signout_login_btn);
        back_Layout  = (RelativeLayout) findViewById(R.id.rl_left);
        title_tv.setText(getString(R.string.me_more));


    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initAction() {
        modify_password_layout.setOnClickListener(this);
        suggestion_layout.setOnClickListener(this);
        about_us_layout.setOnClickListener(this);
        signout_login_btn.setOnClickListener(this);
        back_Layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.modify_password_layout:
                // Opened directly instead of through JumpIntent; both use the same PUSH_LEFT
                // animation.
                startActivity(ModifyPwdActivity.class,BaseActivity.ActivityAnimation.PUSH_LEFT);
                break;
            case R.id.suggestion_layout:
                JumpIntent(SuggestionActivity.class);
                break;
            case R.id.about_us_layout:
                JumpIntent(AboutUsActivity.class);
                break;
            case R.id.signout_login_btn:
                // Passing this as the listener routes the dialog's OK to onOk and so to logout.
                new NoticeDialog(mContext, getString(R.string.info_logout_content), getString(R.string.info_logout_ok), this).show();
                break;
            default:
                break;
        }
    }
    /**
     * Public helper that opens any activity class with the push-left animation used on this
     * screen.
     */
    public void JumpIntent(Class<?> cls){
        startActivity(cls, BaseActivity.ActivityAnimation.PUSH_LEFT);
    }

    private void logout() {

        LogoutReq logoutReq = new LogoutReq();
        // An empty string is sent when no session id is stored.
        logoutReq.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
        new NetworkRequests<>(mContext, "https://api.example:8089/ryfit/user/logout.htm", logoutReq, new LogoutRsp(), new INetworkResult<LogoutRsp>() {
            @Override
            public void success(LogoutRsp result, List<LogoutRsp> resultList) {
                // login_user is not cleared here, so the user name stays saved while automatic
                // password login is turned off.
                SharePreferencesUtil.addString(mContext,"login_pwd","");
                SharePreferencesUtil.addString(mContext,"login_for_3_openid","");
                SharePreferencesUtil.addString(mContext,"session_id","");
                LoginDataInfoSingle.getInstance().setLoginDataRsp(null);
                Intent intent = new Intent(mContext, LoginAndRegActivity.class);
                // NEW_TASK combined with CLEAR_TASK drops the task's existing activities, so Back
                // from the login screen cannot return to this or earlier screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent, BaseActivity.ActivityAnimation.PUSH_LEFT);
            }

            @Override
            public void error(String errorMsg) {
                // On failure only a toast is shown. The saved credentials and the login singleton
                // are left as they were, so the user stays logged in locally.
                ToastUtil.show(mContext, errorMsg);
            }
        }).start(true);
    }

    @Override
    public void onOk() {
        logout();
    }

    @Override
    public void onCancel() {

    }
}
