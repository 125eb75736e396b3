/*
 * Feedback request holding the feedback content and a sessionId, with a sign derived from the
 * session.
 */
package com.raldenex.ryfitpro.dto.memsuggest;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 意见反馈请求
 */
public class MemSuggestReq extends AbstractReqDto {
	private String content;
	private String sessionId;
	private String sign;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Plain string concatenation of sessionId and getReqTime(); content plays no part, so editing
	 * it leaves the sign unchanged.
	 */
	public String getSign() {
		return sessionId + getReqTime();
	}
}
