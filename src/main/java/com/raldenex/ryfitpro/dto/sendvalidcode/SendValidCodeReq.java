package com.raldenex.ryfitpro.dto.sendvalidcode;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 名称：SendValidCodeReq.java <br>
 * 描述：手机验证码接口 API <br>
 * 
 */
public class SendValidCodeReq extends AbstractReqDto {

	/** 登录名 **/
	private String loginName;

	/** 验证类型 **/
	private String validType;
	
	/** 签名串 **/
	private String sign;

	/**
	 * @return the loginName
	 */
	public String getLoginName() {
		return loginName;
	}

	/**
	 * @param loginName
	 *            the loginName to set
	 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * @return the validType
	 */
	public String getValidType() {
		return validType;
	}

	/**
	 * @param validType
	 *            the validType to set
	 */
	public void setValidType(String validType) {
		this.validType = validType;
	}

	/**
	 * @return 登录名、验证类型与请求时间拼接的签名串
	 */
	public String getSign() {
		// The sign is always rebuilt from loginName, validType and getReqTime() joined in that
		// order, so the stored sign field is not returned. For example, "a", "b" and "c" give
		// "abc", and a null part appears as the text "null".
		return loginName + validType + getReqTime();
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
