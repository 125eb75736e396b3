/*
 * Response with no fields of its own; its getListType override returns null.
 */
package com.raldenex.ryfitpro.dto.bodyfat.submitbase;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 手动记录体重响应
 */
public class SubmitBaseRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
