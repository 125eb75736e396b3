/*
 * Request for one page of suppliers of a given type, carrying a session id and the paging values,
 * all as strings. Its signature is not stored but derived each time it is read.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 按类型分页查询服务商
 */
public class SquerySupplyReq extends AbstractReqDto {
	private String sessionId;
	private String supplyType;
	private String pageSize;
	private String pageNumber;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSupplyType() {
		return supplyType;
	}

	public void setSupplyType(String supplyType) {
		this.supplyType = supplyType;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	/** 签名：sessionId + 请求时间 */
	public String getSign() {
		// The sign field is never read here. The value is the session id followed directly by the
		// base class request time, so it changes whenever that time does.
		return sessionId + getReqTime();
	}
}
