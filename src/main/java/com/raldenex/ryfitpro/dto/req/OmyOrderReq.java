/*
 * Minimal request bean with only a session id, signed from the session id and the request time.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class OmyOrderReq extends AbstractReqDto {
	private String sessionId;
	private String sign;

	/**
	 * Prints the stored sign field rather than getSign(), so it shows null until setSign is
	 * called, even though getSign always produces a value.
	 */
	@Override
	public String toString() {
		return "OmyOrderReq [sessionId=" + sessionId + ", sign=" + sign + "]";
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSign() {
		return new StringBuilder()
		.append(sessionId)
		.append(getReqTime()).toString();
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	

}
