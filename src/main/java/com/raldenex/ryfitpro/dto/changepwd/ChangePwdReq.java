/*
 * Password change request holding the current and new passwords plus a sessionId; getSign derives
 * its value from the session.
 */
package com.raldenex.ryfitpro.dto.changepwd;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 修改密码请求
 */
public class ChangePwdReq extends AbstractReqDto {
	private String loginPwd;
	private String newPwd;
	private String sessionId;
	private String sign;

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Built fresh on each call by appending getReqTime() to sessionId; StringBuilder writes a null
	 * sessionId as the text null.
	 */
	public String getSign() {
		return new StringBuilder().append(sessionId).append(getReqTime()).toString();
	}
}
