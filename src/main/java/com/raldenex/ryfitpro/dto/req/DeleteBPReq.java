/*
 * Request bean that identifies a record by hid for a given session id. Its signature also covers
 * hid.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class DeleteBPReq extends AbstractReqDto {
	private String sessionId;
	private String hid;
	private String sign;
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * The order is sessionId, hid, then the request time: "s1", "h2" and "t9" give "s1h2t9". A
	 * null hid is appended as the text "null".
	 */
	public String getSign() {
		 return new StringBuilder()
		 .append(sessionId)
		 .append(hid)
		 .append(getReqTime())
		 .toString();
	}

	public void setSign(String sign) {
		this.sign = sign;
	}


	public String getHid() {
		return hid;
	}


	public void setHid(String hid) {
		this.hid = hid;
	}

	
	
}
