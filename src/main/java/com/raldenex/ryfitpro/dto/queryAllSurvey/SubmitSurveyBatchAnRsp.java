/*
 * Response with no fields of its own; getListType is overridden to return null.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 批量提交问卷答案响应
 */
public class SubmitSurveyBatchAnRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
