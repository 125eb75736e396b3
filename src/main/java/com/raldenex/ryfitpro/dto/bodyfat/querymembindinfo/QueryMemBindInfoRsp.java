/*
 * Response body holding the list of binding records returned by a member binding query.
 */
package com.raldenex.ryfitpro.dto.bodyfat.querymembindinfo;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

/** 
 * Description: 血糖仪绑定信息rsp
 **/

public class QueryMemBindInfoRsp extends AbstractRspDto{
	
	private List<MemBindInfo> dataList;

	/**
	 * Returns null rather than a Type describing the dataList elements.
	 */
	@Override
	public Type getListType() {
		return null;
	}

	@Override
	public String toString() {
		return "QueryMemBindInfoRsp [dataList=" + dataList + "]";
	}

	public List<MemBindInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<MemBindInfo> dataList) {
		this.dataList = dataList;
	}
}
