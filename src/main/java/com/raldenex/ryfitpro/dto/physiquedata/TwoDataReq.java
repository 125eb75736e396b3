/*
 * Request DTO with a session id, an int dtype that stays 0 unless set, and a string wf.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class TwoDataReq extends AbstractReqDto{
	private String sessionId;
	private int dtype;
	private String wf;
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
	/**
	 * Stores the dateMode argument as dtype.
	 */
	public void setDtype(int dateMode) {
		this.dtype = dateMode;
	}
	public String getWf() {
		return wf;
	}
	public void setWf(String wf) {
		this.wf = wf;
	}
	/**
	 * Built on each call as sessionId + getReqTime(). Neither dtype nor wf is included, so
	 * requests that differ only in those give the same string.
	 */
	public String getSign() {
		return this.sessionId + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
