/*
 * Request body for fetching stored measurement history, filtered by a test type, a record id (hid)
 * and a check date, and sent with the session id and a derived signature.
 */
package com.raldenex.ryfitpro.dto.bodyfat.querybsdata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/** 
 * Description: 同步血糖仪检测历史数据
 **/

public class QueryBSDataReq extends AbstractReqDto{

	private String sessionId;
	private String testType; //0跑步测试  1健康模式
	private String hid;
	private String checkTime;//查询检测日期
	private String sign;
	
	
	public String getHid() {
		return hid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getTestType() {
		return testType;
	}
	public void setTestType(String testType) {
		this.testType = testType;
	}
	
	/**
	 * Signature is sessionId followed by the base class request time; the filter fields do not
	 * enter it, so changing hid or checkTime leaves it the same.
	 */
	public String getSign() {
		return sessionId + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
