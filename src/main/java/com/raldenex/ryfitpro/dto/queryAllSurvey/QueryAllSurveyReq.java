/*
 * Request bean holding a session id and a qtype value on top of the inherited request fields. The
 * signature is computed from these values, not stored.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class QueryAllSurveyReq extends AbstractReqDto {
	private String sessionId;
	private String qtype;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getQtype() {
		return qtype;
	}
	public void setQtype(String qtype) {
		this.qtype = qtype;
	}
	/**
	 * Joins sessionId and getReqTime() on each call rather than reading the sign field, so "s1"
	 * and "t9" give "s1t9"; qtype is not part of it.
	 */
	public String getSign() {
		 return new StringBuilder()
		 .append(sessionId)
		 .append(getReqTime())
		 .toString();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}


}
