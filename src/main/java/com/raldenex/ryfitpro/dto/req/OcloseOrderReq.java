/*
 * Request with a sessionId, an orderId and an orderType, all Strings, plus a sign computed from
 * the session.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 关闭订单
 */
public class OcloseOrderReq extends AbstractReqDto {
	private String sessionId;
	private String orderId;
	private String orderType;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * orderType is text; no set of values is defined or checked here.
	 */
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/** 签名：sessionId + 请求时间 */
	public String getSign() {
		// Only sessionId and getReqTime() make up the result; orderId and orderType do not change
		// it.
		return sessionId + getReqTime();
	}
}
