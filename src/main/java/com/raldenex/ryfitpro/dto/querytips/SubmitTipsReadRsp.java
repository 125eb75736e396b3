/*
 * Response with no fields of its own; getListType returns null.
 */
package com.raldenex.ryfitpro.dto.querytips;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 提醒已读/删除响应
 */
public class SubmitTipsReadRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
