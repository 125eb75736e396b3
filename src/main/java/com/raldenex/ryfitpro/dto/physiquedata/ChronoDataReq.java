/*
 * Request carrying a sessionId, with getSign computed from it.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 哈伯格指数、心血管风险指数请求
 */
public class ChronoDataReq extends AbstractReqDto{
	private String sessionId;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Returns sessionId concatenated with getReqTime(); a null sessionId yields the text null
	 * first.
	 */
	public String getSign() {
		return this.sessionId + getReqTime();
	}
}
