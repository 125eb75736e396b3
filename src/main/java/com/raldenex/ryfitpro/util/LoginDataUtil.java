/*
 * Fetches the signed-in user's profile data using the stored session id and tags it with the
 * stored merchant code. It caches the result in LoginDataInfoSingle before passing it to the
 * caller; failures only forward the message.
 */
package com.raldenex.ryfitpro.util;

import android.content.Context;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.logindata.LoginDataReq;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;

import java.util.List;

public class LoginDataUtil {

    /**
     * Same request, without a progress bar.
     */
    public static void loginData(Context context, final ILoginDataUtil loginDataUtil) {
        loginData(context, false, loginDataUtil);
    }

    public static void loginData(final Context context, boolean isShowProgressBar, final ILoginDataUtil loginDataUtil) {

        LoginDataReq req = new LoginDataReq();
        LogManager.e("loginData");
        // Relies on a login call having saved session_id first; if none is saved, an empty id is
        // sent.
        req.setSessionId(SharePreferencesUtil.getString(context, "session_id", ""));
        NetworkRequests<LoginDataReq, LoginDataRsp> nr = new NetworkRequests<>(context, "https://fitness-api.example:8089/app/user/loginData.htm", req, new LoginDataRsp(), new INetworkResult<LoginDataRsp>() {

            @Override
            public void success(LoginDataRsp result, List<LoginDataRsp> resultList) {
                String merchancode = SharePreferencesUtil.getString(context, "current_merchantcode", "");
                // The user type is overwritten with current_merchantcode. LoginUtil.login sets
                // that preference to an empty string, and LoginFor3Util.loginFor3 sets it to the
                // merchant code it was given.
                result.setUserType(merchancode);
                // Cached before the caller is notified, so the caller can read LoginDataInfoSingle
                // at once; the caller and the cache hold this same object.
                LoginDataInfoSingle.getInstance().setLoginDataRsp(result);
                loginDataUtil.onSuccess(result);
            }

            @Override
            public void error(String errorMsg) {
                loginDataUtil.onError(errorMsg);
            }

        });
        nr.start(isShowProgressBar);
    }

    public interface ILoginDataUtil {
        void onSuccess(LoginDataRsp loginDataRsp);

        void onError(String msg);
    }

}
