/*
 * Request carrying a single loginName string, passed through its accessors unchanged and
 * unchecked.
 */
package com.raldenex.ryfitpro.dto.checkloginname;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 检查登录名请求
 */
public class CheckLoginNameReq extends AbstractReqDto {
	private String loginName;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
