/*
 * Carries no fields of its own; its getListType override returns null.
 */
package com.raldenex.ryfitpro.dto.bodyfat.bssubmitbind;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 体脂秤绑定响应
 */
public class BsSubmitBindRsp extends AbstractRspDto {

	@Override
	public Type getListType() {
		return null;
	}
}
