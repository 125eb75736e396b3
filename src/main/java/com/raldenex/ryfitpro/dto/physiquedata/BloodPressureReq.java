/*
 * Request DTO holding a session id and an int dtype, which stays 0 unless set.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class BloodPressureReq extends AbstractReqDto{
	private String sessionId;
	private int dtype;
	
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getDtype() {
		return dtype;
	}

	public void setDtype(int dtype) {
		this.dtype = dtype;
	}

	/**
	 * Computed on each call as sessionId + getReqTime(). dtype takes no part, so two requests that
	 * differ only in dtype give the same string.
	 */
	public String getSign() {
		return this.sessionId + getReqTime();
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	
}
