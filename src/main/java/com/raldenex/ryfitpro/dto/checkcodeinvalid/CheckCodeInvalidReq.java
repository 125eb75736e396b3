/*
 * Request DTO carrying a login name, a code and a type for a check-code call. It derives its
 * signature string from those fields plus getReqTime(), which is inherited from AbstractReqDto.
 */
package com.raldenex.ryfitpro.dto.checkcodeinvalid;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class CheckCodeInvalidReq extends AbstractReqDto{
	private String validCode;
	private String loginName;
	private String validType;
	private String sign;
	
	
	public String getValidCode() {
		return validCode;
	}
	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getValidType() {
		return validType;
	}
	public void setValidType(String validType) {
		this.validType = validType;
	}
	
	/**
	 * Built on each call as loginName + validCode + getReqTime(), in that order. validType is not
	 * part of it, and a null part shows up as the text null.
	 */
	public String getSign() {
		return this.loginName + this.validCode + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
