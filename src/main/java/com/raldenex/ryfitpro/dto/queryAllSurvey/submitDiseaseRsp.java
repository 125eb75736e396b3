/*
 * Response with no fields of its own; its getListType override returns null.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 提交疾病情况响应
 */
public class submitDiseaseRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
