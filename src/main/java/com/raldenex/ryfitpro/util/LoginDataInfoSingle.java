/*
 * Keeps one process-wide holder for the latest login data response and hands it to callers. It
 * fetches the response through LoginDataUtil.loginData only when nothing is held yet; that call's
 * success path fills the holder, so later requests are answered from memory.
 */
package com.raldenex.ryfitpro.util;

import android.content.Context;

import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;

public class LoginDataInfoSingle {

    private LoginDataRsp loginDataRsp;

    private static LoginDataInfoSingle loginDataInfo;

    private LoginDataInfoSingle() {
    }

    /**
     * Created on the first call; every later call returns the same holder.
     */
    public static LoginDataInfoSingle getInstance() {
        if (loginDataInfo == null) {
            loginDataInfo = new LoginDataInfoSingle();
        }
        return loginDataInfo;
    }

    /**
     * Answers at once from the held response. Otherwise it fetches with a progress bar shown, and
     * LoginDataUtil stores the fetched value before backInfo runs.
     */
    public void getLoginDataRsp(Context context, final ILoginDataInfoSingle iLoginDataInfoSingle) {
        if (loginDataRsp != null) {
            iLoginDataInfoSingle.backInfo(loginDataRsp);
        } else {
            LoginDataUtil.loginData(context, true, new LoginDataUtil.ILoginDataUtil() {
                @Override
                public void onSuccess(LoginDataRsp loginDataRsp) {
                    iLoginDataInfoSingle.backInfo(loginDataRsp);
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }

    public interface ILoginDataInfoSingle {
        void backInfo(LoginDataRsp loginDataRsp);
    }

    public LoginDataRsp getLoginDataRsp() {
        return loginDataRsp;
    }

    public void setLoginDataRsp(LoginDataRsp loginDataRsp) {
        this.loginDataRsp = loginDataRsp;
    }

}
