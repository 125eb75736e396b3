/*
 * Logout request holding a sessionId and a derived sign.
 */
package com.raldenex.ryfitpro.dto.logout;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 退出登录请求
 */
public class LogoutReq extends AbstractReqDto {
	private String sessionId;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Recomputed on each call as sessionId followed by getReqTime(); two calls differ only if
	 * getReqTime() does.
	 */
	public String getSign() {
		return new StringBuilder().append(sessionId).append(getReqTime()).toString();
	}
}
