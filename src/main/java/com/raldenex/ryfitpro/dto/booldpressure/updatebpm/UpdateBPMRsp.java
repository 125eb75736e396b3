/*
 * Response with no fields of its own; its getListType override returns null.
 */
package com.raldenex.ryfitpro.dto.booldpressure.updatebpm;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 更新血压心情响应
 */
public class UpdateBPMRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
