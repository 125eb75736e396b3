/*
 * Login response carrying sessionId, userId and isfull as Strings, null until set, with a
 * getListType override returning null.
 */
package com.raldenex.ryfitpro.dto.login;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 登录响应
 */
public class LoginRsp extends AbstractRspDto {
	private String sessionId;
	private String userId;
	/**
	 * Kept as a String rather than a boolean, so any flag meaning it has is read by comparing
	 * text.
	 */
	private String isfull;

	@Override
	public Type getListType() {
		return null;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIsfull() {
		return isfull;
	}

	public void setIsfull(String isfull) {
		this.isfull = isfull;
	}
}
