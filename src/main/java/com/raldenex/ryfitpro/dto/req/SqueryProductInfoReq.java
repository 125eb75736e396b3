/*
 * Request for one product by productId, carrying a sessionId and a sign computed from it.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 查询服务项目详情
 */
public class SqueryProductInfoReq extends AbstractReqDto {
	private String sessionId;
	private String productId;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/** 签名：sessionId + 请求时间 */
	public String getSign() {
		// productId does not enter the result; a null sessionId gives the text null before the
		// time.
		return sessionId + getReqTime();
	}
}
