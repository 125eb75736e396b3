/*
 * Entry screen offering account login, registration, or login through one of three third-party
 * platforms. The login and registration buttons open their own screens. Each platform icon calls
 * loginFor3 with a merchant code, a platform constant and a message for when no platform user is
 * found. loginFor3 stores the user's avatar URL, hands the profile to LoginFor3Util, and on
 * success uses the Isfull flag to choose the next screen before finishing this one.
 */
package com.raldenex.ryfitpro.activity.login;

import android.view.View;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.HomeActivity;
import com.raldenex.ryfitpro.dto.login.LoginFor3Rsp;
import com.raldenex.ryfitpro.util.LoginFor3Util;
import com.raldenex.ryfitpro.util.ToastUtil;

import java.util.List;

import oauth.PlatformLogin;

/**
 * 登录、注册与第三方登录的选择界面
 */
public class LoginAndRegActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_reg);
    }

    @Override
    protected void initData() {
        // If the package lookup fails, the label shows just "v".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.tv_version)).setText("v" + version);
    }

    @Override
    protected void initAction() {
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_reg).setOnClickListener(this);
        findViewById(R.id.img_wx).setOnClickListener(this);
        findViewById(R.id.img_qq).setOnClickListener(this);
        findViewById(R.id.img_wb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                startActivity(LoginActivity.class, ActivityAnimation.PUSH_LEFT);
                break;
            case R.id.bt_reg:
                startActivity(RegActivity.class, ActivityAnimation.PUSH_LEFT);
                break;
            case R.id.img_wx:
                // The short code is sent to the server as merchantCode; the string resource is
                // shown when this platform has no user on the device.
                loginFor3("wx", PlatformLogin.WEIXIN, R.string.login_3_no_wx);
                break;
            case R.id.img_qq:
                loginFor3("qq", PlatformLogin.QQ, R.string.login_3_no_qq);
                break;
            case R.id.img_wb:
                loginFor3("wb", PlatformLogin.WEIBO, R.string.login_3_no_wb);
                break;
            default:
                break;
        }
    }

    /**
     * 第三方登录：取平台在本机登录的用户，保存头像地址后登录，资料不全时去完善资料
     */
    private void loginFor3(String merchantCode, String platform, int noUserMsg) {
        PlatformLogin.User user = PlatformLogin.getUser(mContext, platform);
        // No platform user: show the platform-specific message and stop.
        if (user == null) {
            ToastUtil.show(mContext, noUserMsg);
            return;
        }
        // The avatar URL is saved under login_for_3_headurl before the request is made.
        SharePreferencesUtil.addString(mContext, "login_for_3_headurl", user.getAvatar());
        // Nickname, open id, sex and avatar come from the platform user; the remaining field is
        // passed empty.
        LoginFor3Util.loginFor3(mContext, merchantCode, user.getNickname(), user.getOpenId(), user.getSex(), user.getAvatar(), "", new LoginFor3Util.ILoginFor3Util() {

            @Override
            public void onSuccess(LoginFor3Rsp result, List<LoginFor3Rsp> resultList) {
                // Isfull "0" leads to FirstLoginActivity, anything else to HomeActivity; finishing
                // in both cases takes this screen off the back stack.
                if (result.getIsfull().equals("0")) {
                    startActivity(FirstLoginActivity.class, ActivityAnimation.PUSH_LEFT);
                } else {
                    startActivity(HomeActivity.class, ActivityAnimation.PUSH_LEFT);
                }
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(mContext, msg);
            }
        });
    }
}
