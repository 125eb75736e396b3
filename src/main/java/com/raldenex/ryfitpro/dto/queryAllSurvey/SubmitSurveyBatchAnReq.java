/*
 * Request bean carrying a session id and a jsonData string that passes through unchanged; no JSON
 * is parsed or built here.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class SubmitSurveyBatchAnReq extends AbstractReqDto {

	private String sessionId;
	private String jsonData;
	private String sign;
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getJsonData() {
		return jsonData;
	}
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	/**
	 * Only sessionId and the request time go into this string, so changes to jsonData never alter
	 * it; "s1" with "t9" yields "s1t9".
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
