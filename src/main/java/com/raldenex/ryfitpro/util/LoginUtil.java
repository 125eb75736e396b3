/*
 * Signs a user in with a login name and an already-encoded password, then loads the profile data
 * with the returned session before reporting success. Stored credentials and the third-party
 * identity are reset first, so the preferences describe a password login.
 */
package com.raldenex.ryfitpro.util;

import android.content.Context;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.login.LoginReq;
import com.raldenex.ryfitpro.dto.login.LoginRsp;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;

import java.util.List;

public class LoginUtil {

    /**
     * Defaults to showing a progress bar.
     */
    public static void login(Context context, String loginId, String encodePwd, final ILoginUtil iLoginUtil) {
        login(context, loginId, encodePwd, iLoginUtil, true);
    }

    public static void login(final Context context, final String loginId, final String encodePwd, final ILoginUtil iLoginUtil, boolean isShowProgressBar) {

        LoginReq req = new LoginReq();
        req.setLoginName(loginId);
        req.setLoginPwd(encodePwd);

        // Saved before the request is sent, so these values stay stored even when the login fails.
        SharePreferencesUtil.addString(context, "login_user", loginId);
        SharePreferencesUtil.addString(context, "login_pwd", encodePwd);
        // Clearing the third-party openid and avatar URL keeps values from an earlier third-party
        // login out of later reads.
        SharePreferencesUtil.addString(context, "login_for_3_openid", "");
        SharePreferencesUtil.addString(context, "login_for_3_headurl", "");

        NetworkRequests<LoginReq, LoginRsp> nr = new NetworkRequests<>(context, "https://fitness-api.example:8089/app/login.htm", req, new LoginRsp(), new INetworkResult<LoginRsp>() {

            @Override
            public void success(final LoginRsp result, final List<LoginRsp> resultList) {

                SharePreferencesUtil.addString(context, "session_id", result.getSessionId());
                SharePreferencesUtil.addString(context, "user_id", result.getUserId());
                // An empty merchant code makes LoginDataUtil set the profile's user type to an
                // empty string.
                SharePreferencesUtil.addString(context, "current_merchantcode", "");
                // Success is reported only once the profile data also loads, so callers can read
                // it from LoginDataInfoSingle. A profile failure goes to error even though the
                // login itself succeeded.
                LoginDataUtil.loginData(context, new LoginDataUtil.ILoginDataUtil() {
                    @Override
                    public void onSuccess(LoginDataRsp loginDataRsp) {

                        iLoginUtil.success(result, resultList);

                    }

                    @Override
                    public void onError(String msg) {

                        iLoginUtil.error(msg);

                    }
                });

            }

            @Override
            public void error(String errorMsg) {
                iLoginUtil.error(errorMsg);
            }

        });
        nr.start(isShowProgressBar);

    }

    public interface ILoginUtil {
        void success(LoginRsp result, List<LoginRsp> resultList);

        void error(String errorMsg);
    }

}
