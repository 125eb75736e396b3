/*
 * Carries nothing beyond the base response; getListType is overridden to return null.
 */
package com.raldenex.ryfitpro.dto.bodyfat.submitbs;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 提交体脂测量响应
 */
public class SubmitBSRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
