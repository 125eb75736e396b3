/*
 * Launch screen that decides where the app goes first. If the stored app version is missing or
 * differs from the installed versionName, it saves the new version and opens WelcomeActivity after
 * 1.5 seconds. Otherwise loadHome tries stored credentials: account and password first, then a
 * third-party openId with a merchant code. Success leads to FirstLoginActivity or HomeActivity,
 * depending on isfull, while failure or no credentials lead to LoginAndRegActivity after 0.5
 * seconds. All delayed jumps go through mHandler, so onDestroy can cancel them.
 */
package com.raldenex.ryfitpro.activity.login;

import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.HomeActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.dto.login.LoginFor3Rsp;
import com.raldenex.ryfitpro.dto.login.LoginRsp;
import com.raldenex.ryfitpro.util.LoginFor3Util;
import com.raldenex.ryfitpro.util.LoginUtil;

import java.util.List;

/**
 * 启动界面
 */
public class StartActivity extends BaseActivity {
    // 延时跳转用，退出时取消未执行的跳转
    private Handler mHandler = new Handler();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void initData() {
        // If the package lookup throws, version stays "" and is compared as is.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        String tempVersion = SharePreferencesUtil.getString(mContext, "version", "");
        // For example, a stored "1.0" against an installed "1.1", or nothing stored on first
        // launch, both lead to the welcome screen.
        if (CommonMethod.isNull(tempVersion) || !version.equals(tempVersion)) {
            // Saved before showing the welcome screen, so the next launch of the same version goes
            // straight to loadHome.
            SharePreferencesUtil.addString(mContext, "version", version);
            mHandler.postDelayed(new Runnable() {
    
                @Override
                public void run() {
                    startActivity(WelcomeActivity.class, ActivityAnimation.PUSH_LEFT);
                    // Finishing keeps Back from returning to this launch screen.
                    finish();
                }
            }, 1500);
        } else {
            loadHome();
        }
    }

    protected void loadHome() {
         String user = SharePreferencesUtil.getString(mContext, "login_user", "");
         String pwd = SharePreferencesUtil.getString(mContext, "login_pwd", "");
         String openId = SharePreferencesUtil.getString(mContext, "login_for_3_openid", "");
         String merchanCode = SharePreferencesUtil.getString(mContext, "current_merchantcode", "");
         // Password login takes precedence. If a user and password are stored, any saved openId is
         // ignored, and pwd is the encoded value RegActivity saved.
         if (!CommonMethod.isNull(pwd) && !CommonMethod.isNull(user)) {
             LoginUtil.login(mContext, user, pwd, new LoginUtil.ILoginUtil() {
    
                 @Override
                 public void success(LoginRsp result, List<LoginRsp> resultList) {
                     // An isfull of "0" sends the user to FirstLoginActivity, the same screen
                     // shown after registration. Any other value goes to HomeActivity.
                     if (result.getIsfull().equals("0")) {
                         startActivity(FirstLoginActivity.class, ActivityAnimation.PUSH_LEFT);
                         finish();
                     } else {
                         startActivity(HomeActivity.class, ActivityAnimation.PUSH_LEFT);
                         finish();
                     }
                 }
    
                 @Override
                 public void error(String errorMsg) {
                     // Waits 500 ms before opening the login screen. It is posted through mHandler
                     // so onDestroy can cancel it.
                     mHandler.postDelayed(new Runnable() {
                         
                         @Override
                         public void run() {
                             startActivity(LoginAndRegActivity.class, ActivityAnimation.PUSH_LEFT);
                             finish();
                         }
                     }, 500);
                 }
             });
         } else if (!CommonMethod.isNull(openId) && !CommonMethod.isNull(merchanCode)){
             String sex = SharePreferencesUtil.getString(mContext, "login_for_3_sex", "");
             String age = SharePreferencesUtil.getString(mContext, "login_for_3_age", "");
             LoginFor3Util.loginFor3(mContext, merchanCode, "", openId, sex, "", age, new LoginFor3Util.ILoginFor3Util() {
                
                @Override
                public void onSuccess(LoginFor3Rsp result, List<LoginFor3Rsp> resultList) {
                    if (result.getIsfull().equals("0")) {
                        startActivity(FirstLoginActivity.class, ActivityAnimation.PUSH_LEFT);
                        finish();
                    } else {
                        startActivity(HomeActivity.class, ActivityAnimation.PUSH_LEFT);
                        finish();
                    }
                }
                
                @Override
                public void onError(String errorMsg) {
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            startActivity(LoginAndRegActivity.class, ActivityAnimation.PUSH_LEFT);
                            finish();
                        }
                    }, 500);
                }
            });
         } else {
            // With no usable credentials, the login/register screen opens after the same 500 ms
            // delay.
            mHandler.postDelayed(new Runnable() {
    
                @Override
                public void run() {
                    startActivity(LoginAndRegActivity.class, ActivityAnimation.PUSH_LEFT);
                    finish();
                }
            }, 500);
         }
    }
    
    @Override
    protected void onResume() {
        // JPushInterface.onResume is paired with onPause below and called on every foreground and
        // background change.
        JPushInterface.onResume(mContext);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(mContext);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so no delayed jump starts an activity after
        // this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
