/*
 * 替身：亲加（Gotye）即时通讯 SDK 的回调。方法体为空，子类只覆盖需要的；GotyeAPI 在主线程调用它们。
 */
package com.gotye.api;

public class GotyeDelegate {

	public void onLogin(int code, GotyeUser user) {
	}

	public void onLogout(int code) {
	}

	public void onReconnecting(int code, GotyeUser user) {
	}

	public void onReceiveMessage(GotyeMessage message) {
	}

	public void onDownloadMedia(int code, GotyeMedia media) {
	}

	public void onReceiveNotify(GotyeNotify notify) {
	}

	public void onModifyUserInfo(int code, GotyeUser user) {
	}
}
