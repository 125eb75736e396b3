/*
 * Response to a batch submit, with no fields of its own; getListType returns null.
 */
package com.raldenex.ryfitpro.dto.bodyfat.submitbsbatch;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 批量提交体脂秤历史数据响应
 */
public class SubmitBSBatchRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
