/*
 * Request with a sessionId, a type, and a begin and end date, all Strings stored as given; getSign
 * derives from the session.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 血压节律提示请求
 */
public class ChronoPromptReq extends AbstractReqDto{
	private String sessionId;
	private String type;
	/**
	 * Nothing here checks the date format or that beginDate comes before endDate.
	 */
	private String beginDate;
	private String endDate;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Only sessionId and getReqTime() enter the sign; type and the dates do not.
	 */
	public String getSign() {
		return this.sessionId + getReqTime();
	}
}
