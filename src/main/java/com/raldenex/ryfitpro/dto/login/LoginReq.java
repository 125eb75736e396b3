/*
 * Login request holding a loginName and loginPwd as plain Strings; each is stored exactly as set,
 * with no checks in this class.
 */
package com.raldenex.ryfitpro.dto.login;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 登录请求
 */
public class LoginReq extends AbstractReqDto {
	private String loginName;
	private String loginPwd;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
}
