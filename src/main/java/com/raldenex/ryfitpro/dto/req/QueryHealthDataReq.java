/*
 * Query request with a session id, a beginDate to endDate range, five is-prefixed selector strings
 * and paging values, all held as Strings. Only the session id and the request time feed the
 * signature. Changing the range, the selectors or the paging therefore never changes it.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class QueryHealthDataReq extends AbstractReqDto {
	private String sessionId;
	/**
	 * The dates are unparsed Strings; nothing here checks their format or that beginDate comes
	 * before endDate.
	 */
	private String beginDate;
	private String endDate;
	/**
	 * The five selectors, isBP, isBG, isWH, isTP and isBS, are independent, and any combination of
	 * them may be set or left null.
	 */
	private String isBP;
	private String isBG;
	private String isWH;
	private String isTP;
	private String isBS;
	/**
	 * pageSize and pageNumber are Strings, so zero, negative or non-numeric values are not
	 * rejected here.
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

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getIsBP() {
		return isBP;
	}

	public void setIsBP(String isBP) {
		this.isBP = isBP;
	}

	public String getIsBG() {
		return isBG;
	}

	public void setIsBG(String isBG) {
		this.isBG = isBG;
	}

	public String getIsWH() {
		return isWH;
	}

	public void setIsWH(String isWH) {
		this.isWH = isWH;
	}

	public String getIsTP() {
		return isTP;
	}

	public void setIsTP(String isTP) {
		this.isTP = isTP;
	}

	public String getIsBS() {
		return isBS;
	}

	public void setIsBS(String isBS) {
		this.isBS = isBS;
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
	 * Built on each call from sessionId followed by getReqTime(); a null sessionId appears as
	 * "null" at the front, e.g. "nullt9".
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
