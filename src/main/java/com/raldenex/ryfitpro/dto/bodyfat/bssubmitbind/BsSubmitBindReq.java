/*
 * Request body that asks to bind a device, sending the session id, device code and location code,
 * with a signature built from the session id and the inherited request time.
 */
package com.raldenex.ryfitpro.dto.bodyfat.bssubmitbind;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/** 
 * Description: 血糖仪匹配创建绑定记录 
 **/

public class BsSubmitBindReq extends AbstractReqDto{

	private String sessionId;
	private String devCode;	//血糖仪设备号
	private String location;	//血糖仪地区号
	private String sign;
	
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getDevCode() {
		return devCode;
	}
	public void setDevCode(String devCode) {
		this.devCode = devCode;
	}
	
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getSign() {
		// Plain concatenation: sessionId "s1" with request time "99" gives "s199".
		return sessionId + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
