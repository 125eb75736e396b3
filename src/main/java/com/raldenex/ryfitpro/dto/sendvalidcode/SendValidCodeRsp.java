/*
 * Response to sending a verification code; it adds nothing to the base fields and reports no list
 * element type.
 */
package com.raldenex.ryfitpro.dto.sendvalidcode;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 发送验证码响应
 */
public class SendValidCodeRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
