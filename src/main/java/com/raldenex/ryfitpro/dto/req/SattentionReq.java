/*
 * Follow or unfollow request with a sessionId, a supplyId and an actionType, plus a
 * session-derived sign.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 关注（actionType 1）或取消关注（actionType 2）服务商
 */
public class SattentionReq extends AbstractReqDto {
	private String sessionId;
	private String supplyId;
	private String actionType;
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

	public String getActionType() {
		return actionType;
	}

	/**
	 * Any string is accepted; values other than the two described above are not rejected here.
	 */
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/** 签名：sessionId + 请求时间 */
	public String getSign() {
		// supplyId and actionType do not enter the sign, so it is the same for follow and unfollow
		// at one request time.
		return sessionId + getReqTime();
	}
}
