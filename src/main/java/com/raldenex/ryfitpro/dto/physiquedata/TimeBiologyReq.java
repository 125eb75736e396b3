/*
 * Request with a sessionId; getSign is sessionId plus getReqTime(), evaluated again on each call.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 时间生物（半小时测量点）请求
 */
public class TimeBiologyReq extends AbstractReqDto{
	private String sessionId;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSign() {
		return this.sessionId + getReqTime();
	}
}
