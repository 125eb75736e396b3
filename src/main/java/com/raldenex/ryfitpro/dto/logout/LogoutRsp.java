/*
 * Response with no fields of its own; getListType returns null.
 */
package com.raldenex.ryfitpro.dto.logout;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 退出登录响应
 */
public class LogoutRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
