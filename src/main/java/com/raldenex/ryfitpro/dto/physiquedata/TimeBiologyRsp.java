/*
 * Response holding a list of time slots, each with a start time and a status String, readable only
 * through getters.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 时间生物响应：一天48个半小时测量点
 */
public class TimeBiologyRsp extends AbstractRspDto{
	private List<Data> dataList;

	public List<Data> getDataList() {
		return dataList;
	}

	@Override
	public Type getListType() {
		return null;
	}

	public static class Data{
		/** 开始时间 HHmm **/
		private String timeBegin;
		/** 1:已测量 **/
		private String status;

		public String getTimeBegin() {
			return timeBegin;
		}

		/**
		 * Status is text, so test it with a string comparison such as equals("1") rather than by
		 * parsing.
		 */
		public String getStatus() {
			return status;
		}
	}
}
