/*
 * Request carrying only a sessionId; unlike the signed requests nearby, it has no getSign.
 */
package com.raldenex.ryfitpro.dto.logindata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 会员资料请求
 */
public class LoginDataReq extends AbstractReqDto {
	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
