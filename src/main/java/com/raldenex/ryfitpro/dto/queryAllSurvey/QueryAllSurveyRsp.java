/*
 * Response wrapping the list of survey questions with answers; dataList has only a getter, and
 * getListType returns null.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询问卷（生活习惯）及会员答案响应
 */
public class QueryAllSurveyRsp extends AbstractRspDto {
	private List<QueryAllSurveyData> dataList;

	public List<QueryAllSurveyData> getDataList() {
		return dataList;
	}

	@Override
	public Type getListType() {
		return null;
	}
}
