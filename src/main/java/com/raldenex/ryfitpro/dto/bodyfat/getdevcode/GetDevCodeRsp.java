/*
 * Response holding a single devCode string, null until set, with plain accessors; its getListType
 * override returns null rather than a list element type.
 */
package com.raldenex.ryfitpro.dto.bodyfat.getdevcode;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 获取设备编号响应
 */
public class GetDevCodeRsp extends AbstractRspDto {
	private String devCode;

	@Override
	public Type getListType() {
		return null;
	}

	public String getDevCode() {
		return devCode;
	}

	public void setDevCode(String devCode) {
		this.devCode = devCode;
	}
}
