/*
 * Request bean that asks about a supplyId for a session id. Its signature covers only the session
 * id and the request time.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class SquerySupplyInfoReq extends AbstractReqDto {
	private String sessionId;
	private String supplyId;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSupplyId() {
		return supplyId;
	}

	public void setSupplyId(String supplyId) {
		this.supplyId = supplyId;
	}

	/**
	 * supplyId is not part of this string, unlike DeleteBPReq, whose signature includes its hid;
	 * "s1" with "t9" gives "s1t9" for any supplyId.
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
