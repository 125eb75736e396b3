/*
 * Paged tips response, read-only through getters, with counts kept as Strings and the page's items
 * in a dataList of QueryTipsDataList.
 */
package com.raldenex.ryfitpro.dto.querytips;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询提醒响应：未读数、当前页、总页数和本页提醒
 */
public class QueryTipsRsp extends AbstractRspDto {
	private String noRead;
	private String curPage;
	private String pageCount;
	private List<QueryTipsDataList> dataList;

	public String getNoRead() {
		return noRead;
	}

	public String getCurPage() {
		return curPage;
	}

	/**
	 * Compare curPage and pageCount as numbers after parsing; as text, "10" sorts before "9".
	 */
	public String getPageCount() {
		return pageCount;
	}

	public List<QueryTipsDataList> getDataList() {
		return dataList;
	}

	@Override
	public Type getListType() {
		return null;
	}
}
