/*
 * Request DTO with a session id and an int dtype that stays 0 unless set.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class EightDataReq extends AbstractReqDto{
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
	/**
	 * The argument, named dateMode, is stored in dtype and read back by getDtype.
	 */
	public void setDtype(int dateMode) {
		this.dtype = dateMode;
	}
	/**
	 * Concatenates sessionId and getReqTime(). dtype is not part of it, and a null sessionId
	 * appears as the text null.
	 */
	public String getSign() {
		return this.sessionId + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
 

}
