/*
 * Response to the profile update; it carries only the base response fields and gives null as its
 * list element type.
 */
package com.raldenex.ryfitpro.dto.updatememInfo;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 修改会员资料响应
 */
public class UpdateMemInfoRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
