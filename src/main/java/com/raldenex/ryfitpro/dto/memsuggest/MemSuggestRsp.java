/*
 * Response with no fields of its own; its getListType override returns null.
 */
package com.raldenex.ryfitpro.dto.memsuggest;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 意见反馈响应
 */
public class MemSuggestRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
