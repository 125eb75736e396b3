/*
 * Request bean sending a session id, an idList string and an actionType. Its signature is derived
 * only from the session id and the request time.
 */
package com.raldenex.ryfitpro.dto.querytips;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class SubmitTipsReadReq extends AbstractReqDto {

	private String sessionId;

	/**
	 * idList is a single String, so joining several ids into it is done by the caller.
	 */
	private String idList;

	private String sign;
	
	private String actionType;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getIdList() {
		return idList;
	}

	public void setIdList(String idList) {
		this.idList = idList;
	}

	/**
	 * Rebuilt on each call from sessionId and getReqTime() rather than read from the sign field;
	 * idList and actionType are left out.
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

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
}
