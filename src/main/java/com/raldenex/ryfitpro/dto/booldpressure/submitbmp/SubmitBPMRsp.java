/*
 * Response holding only an hid string, null until set, alongside a getListType override that
 * returns null.
 */
package com.raldenex.ryfitpro.dto.booldpressure.submitbmp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 提交血压测量响应
 */
public class SubmitBPMRsp extends AbstractRspDto {
	private String hid;

	@Override
	public Type getListType() {
		return null;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}
}
