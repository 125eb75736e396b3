/*
 * Signs a user in with third-party identity details: it posts them, stores the returned session
 * and the identity in shared preferences, then loads the profile data with that new session. The
 * caller hears of success only after both requests succeed, and it receives the third-party login
 * response, not the profile data. A failure at either step goes to onError.
 */
package com.raldenex.ryfitpro.util;

import android.content.Context;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.login.LoginFor3Req;
import com.raldenex.ryfitpro.dto.login.LoginFor3Rsp;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;

import java.util.List;

public class LoginFor3Util {

    public static void loginFor3(final Context context, final String merchantCode, final String nickname, final String openId, final String sex, final String photopath, final String age, final ILoginFor3Util iLoginFor3Util) {

        LoginFor3Req req = new LoginFor3Req();
        req.setMerchantCode(merchantCode);
        req.setNickname(nickname);
        req.setOpenId(openId);
        req.setSex(sex);
        req.setPhotopath(photopath);
        req.setAge(age);
        // Only this request shows a progress bar; the follow-up profile request uses the overload
        // that hides it.
        NetworkRequests<LoginFor3Req, LoginFor3Rsp> nr = new NetworkRequests<>(context, "https://fitness-api.example:8089/app/loginFor3.htm", req, new LoginFor3Rsp(), new INetworkResult<LoginFor3Rsp>() {

            @Override
            public void success(final LoginFor3Rsp result, final List<LoginFor3Rsp> resultList) {

                // These writes must finish before loginData below, which reads session_id and
                // current_merchantcode from preferences.
                SharePreferencesUtil.addString(context, "session_id", result.getSessionId());
                SharePreferencesUtil.addString(context, "user_id", result.getUserId());
                SharePreferencesUtil.addString(context, "current_merchantcode", merchantCode);
                SharePreferencesUtil.addString(context, "login_for_3_openid", openId);
                SharePreferencesUtil.addString(context, "login_for_3_sex", sex);
                SharePreferencesUtil.addString(context, "login_for_3_age", age);
                // The password credentials are blanked so the stored state describes only the
                // third-party login.
                SharePreferencesUtil.addString(context, "login_user", "");
                SharePreferencesUtil.addString(context, "login_pwd", "");

                LoginDataUtil.loginData(context, new LoginDataUtil.ILoginDataUtil() {
                    @Override
                    public void onSuccess(LoginDataRsp loginDataRsp) {
                        // Photos not hosted on the app's own CDN are replaced by the third-party avatar URL
                        if (!loginDataRsp.getPhotoPath().contains("https://media-cdn.example")) {
                            // The fallback comes from the login_for_3_headurl preference, or is an
                            // empty string if that is unset. Because LoginDataUtil cached this
                            // same object, the cached profile also carries the replaced path.
                            loginDataRsp.setPhotoPath(SharePreferencesUtil.getString(context, "login_for_3_headurl", ""));
                        }

                        // result and resultList are the third-party login response captured from
                        // the outer callback.
                        iLoginFor3Util.onSuccess(result, resultList);

                    }

                    @Override
                    public void onError(String msg) {
                        iLoginFor3Util.onError(msg);
                    }
                });

            }

            @Override
            public void error(String errorMsg) {
                iLoginFor3Util.onError(errorMsg);
            }

        });
        nr.start(true);

    }

    public interface ILoginFor3Util {
        void onSuccess(LoginFor3Rsp result, List<LoginFor3Rsp> resultList);

        void onError(String msg);
    }

}
