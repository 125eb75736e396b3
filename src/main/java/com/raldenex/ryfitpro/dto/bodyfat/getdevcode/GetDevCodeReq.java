/*
 * Request bean carrying a single mac string, stored and returned through its accessors with no
 * checks.
 */
package com.raldenex.ryfitpro.dto.bodyfat.getdevcode;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 按蓝牙地址获取设备编号请求
 */
public class GetDevCodeReq extends AbstractReqDto {
	private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
