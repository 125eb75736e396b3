/*
 * Response holding a list of chart points, each with sbp, dbp and hr Strings exposed through
 * getters only.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 血压节律图表数据：48个半小时的平均值
 */
public class MemberChartDataRsp extends AbstractRspDto{
	/**
	 * The list length is not fixed or checked in this class, so index into it only after checking
	 * size().
	 */
	private List<ChartData> dataList;

	public List<ChartData> getDataList() {
		return dataList;
	}

	@Override
	public Type getListType() {
		return null;
	}

	public static class ChartData{
		private String sbp;
		private String dbp;
		private String hr;

		public String getSbp() {
			return sbp;
		}

		public String getDbp() {
			return dbp;
		}

		public String getHr() {
			return hr;
		}
	}
}
