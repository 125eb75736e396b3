/*
 * Request carrying a sessionId and a sign derived from it.
 */
package com.raldenex.ryfitpro.dto.bodyfat.querymembindinfo;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 查询会员在体脂秤上的绑定信息请求
 */
public class QueryMemBindInfoReq extends AbstractReqDto {
	private String sessionId;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Computed on each call as sessionId followed by the inherited getReqTime(); a null sessionId
	 * becomes the text null.
	 */
	public String getSign() {
		return sessionId + getReqTime();
	}
}
