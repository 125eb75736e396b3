/*
 * Counts received broadcasts and, on every 30th, logs in again silently with stored credentials. A
 * stored account and password take priority, using LoginUtil. Otherwise a stored third-party open
 * id with merchant code is used through LoginFor3Util. Both sets of callbacks are empty, so
 * nothing here reacts to success or failure.
 */
package com.raldenex.ryfitpro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.dto.login.LoginFor3Rsp;
import com.raldenex.ryfitpro.dto.login.LoginRsp;
import com.raldenex.ryfitpro.util.LoginFor3Util;
import com.raldenex.ryfitpro.util.LoginUtil;

import java.util.List;

/**
 * 保持登录：随系统每分钟的时间广播计数，每隔一段时间用保存的账号静默重新登录，刷新session_id
 */
public class KeepLoginReceiver extends BroadcastReceiver {

    /**
     * 重新登录的间隔（分钟）
     */
    private static final int INTERVAL_MINUTES = 30;
    /**
     * Per-instance counter, so it only accumulates while the same receiver instance keeps
     * receiving.
     */
    private int minutes;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Pre-increment: the first receipt makes 1, the 30th reaches 30 and runs a login, and the
        // counter then restarts from 0.
        if (++minutes < INTERVAL_MINUTES) {
            return;
        }
        minutes = 0;
        String user = SharePreferencesUtil.getString(context, "login_user", "");
        String pwd = SharePreferencesUtil.getString(context, "login_pwd", "");
        String openId = SharePreferencesUtil.getString(context, "login_for_3_openid", "");
        String merchantCode = SharePreferencesUtil.getString(context, "current_merchantcode", "");
        // Account login wins when both kinds of credentials are stored.
        if (!CommonMethod.isNull(user) && !CommonMethod.isNull(pwd)) {
            LoginUtil.login(context, user, pwd, new LoginUtil.ILoginUtil() {
                @Override
                public void success(LoginRsp result, List<LoginRsp> resultList) {
                }

                @Override
                public void error(String errorMsg) {
                }
            }, false);
        } else if (!CommonMethod.isNull(openId) && !CommonMethod.isNull(merchantCode)) {
            // Nickname and avatar are sent empty; sex and age come from preferences.
            LoginFor3Util.loginFor3(context, merchantCode, "", openId,
                    SharePreferencesUtil.getString(context, "login_for_3_sex", ""), "",
                    SharePreferencesUtil.getString(context, "login_for_3_age", ""), new LoginFor3Util.ILoginFor3Util() {
                        @Override
                        public void onSuccess(LoginFor3Rsp result, List<LoginFor3Rsp> resultList) {
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
        }
    }
}
