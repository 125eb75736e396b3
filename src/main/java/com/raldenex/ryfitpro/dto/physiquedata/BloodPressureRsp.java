/*
 * Response holding heart-rate bounds and a list of readings; it has getters but no setters, so
 * outside code can only read the values.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 血压变化响应：心率最小最大值及各点数据
 */
public class BloodPressureRsp extends AbstractRspDto{
	/**
	 * minhr and maxhr are Strings, so compare them numerically only after parsing.
	 */
	private String minhr;
	private String maxhr;
	private List<Data> dataList;

	public String getMinhr() {
		return minhr;
	}

	public String getMaxhr() {
		return maxhr;
	}

	public List<Data> getDataList() {
		return dataList;
	}

	@Override
	public Type getListType() {
		return null;
	}

	/**
	 * One point in dataList, with all four values held as read-only Strings.
	 */
	public static class Data{
		private String checkdate;
		private String sbp;
		private String dbp;
		private String hr;

		public String getCheckdate() {
			return checkdate;
		}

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
