/*
 * Response with one ishas string and a getListType override returning null.
 */
package com.raldenex.ryfitpro.dto.checkloginname;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 检查登录名响应，ishas为1表示已注册
 */
public class CheckLoginNameRsp extends AbstractRspDto {
	/**
	 * A String rather than a boolean, so callers compare it as text, such as equals("1").
	 */
	private String ishas;

	@Override
	public Type getListType() {
		return null;
	}

	public String getIshas() {
		return ishas;
	}

	public void setIshas(String ishas) {
		this.ishas = ishas;
	}
}
