/*
 * Paged tips request with a sessionId, page size and page number as Strings, plus a sign derived
 * from the session.
 */
package com.raldenex.ryfitpro.dto.querytips;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 查询提醒（系统消息）请求，分页
 */
public class QueryTipsReq extends AbstractReqDto {
	private String sessionId;
	/**
	 * Page size and number are text; nothing here checks that they are positive or numeric.
	 */
	private String pageSize;
	private String pageNumber;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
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

	/**
	 * sessionId followed by getReqTime(); the paging fields do not enter it.
	 */
	public String getSign() {
		return new StringBuilder().append(sessionId).append(getReqTime()).toString();
	}
}
