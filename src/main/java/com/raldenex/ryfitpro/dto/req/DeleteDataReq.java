/*
 * Request bean that identifies a data item by dataId, with a testType and a reason. It is signed
 * over the session id, dataId and request time.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class DeleteDataReq extends AbstractReqDto {
	private String sessionId;
	private String dataId;
	private String reason;
	private String sign;
	private String testType;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	/**
	 * Always returns the constant "3"; whatever setReason stored is not what callers read through
	 * this getter.
	 */
	public String getReason() {
		return "3";
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Concatenates sessionId, dataId and getReqTime() in that order, e.g. "s1", "d4" and "t9" give
	 * "s1d4t9"; testType and reason are not covered.
	 */
	public String getSign() {
		 return new StringBuilder()
		 .append(sessionId)
		 .append(dataId)
		 .append(getReqTime())
		 .toString();
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}
}
