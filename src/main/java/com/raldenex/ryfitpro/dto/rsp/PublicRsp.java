/*
 * Response type that carries only the base class fields and reports null as its list element type.
 */
package com.raldenex.ryfitpro.dto.rsp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 只读取结果的公共响应
 */
public class PublicRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
