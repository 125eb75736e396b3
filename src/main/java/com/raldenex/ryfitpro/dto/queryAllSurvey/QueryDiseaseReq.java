/*
 * Request with a sessionId and a sign derived from it.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 查询疾病情况请求
 */
public class QueryDiseaseReq extends AbstractReqDto {
	private String sessionId;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * StringBuilder joins sessionId and getReqTime(); a null sessionId is appended as the text
	 * null.
	 */
	public String getSign() {
		return new StringBuilder().append(sessionId).append(getReqTime()).toString();
	}
}
