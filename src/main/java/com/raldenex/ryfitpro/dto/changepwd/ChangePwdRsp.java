/*
 * Response with no fields of its own; getListType is overridden to return null.
 */
package com.raldenex.ryfitpro.dto.changepwd;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 修改密码响应
 */
public class ChangePwdRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
