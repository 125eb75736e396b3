/*
 * Registration response holding a sessionId, null until set, with plain accessors and a
 * getListType override returning null.
 */
package com.raldenex.ryfitpro.dto.register;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 注册响应
 */
public class RegisterRsp extends AbstractRspDto {
	private String sessionId;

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
}
