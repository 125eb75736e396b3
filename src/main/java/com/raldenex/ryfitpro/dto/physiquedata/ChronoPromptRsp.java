/*
 * Response DTO wrapping a list of Prompt records. Each Prompt holds string fields for a type id,
 * content, two dates and a normal flag, with plain accessors and no checks.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

public class ChronoPromptRsp extends AbstractRspDto{
	private List<Prompt> dataList;

	public List<Prompt> getDataList() {
		return dataList;
	}

	public void setDataList(List<Prompt> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Non-static inner class, so each Prompt keeps an implicit reference to an enclosing
	 * ChronoPromptRsp. Creating one from outside this class needs an instance, as in rsp.new
	 * Prompt().
	 */
	public class Prompt{
		private String typeId;
		private String content;
		private String mathDate;
		private String createTime;
		private String isNormal;

		public String getTypeId() {
			return typeId;
		}

		public void setTypeId(String typeId) {
			this.typeId = typeId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getMathDate() {
			return mathDate;
		}

		public void setMathDate(String mathDate) {
			this.mathDate = mathDate;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getIsNormal() {
			return isNormal;
		}

		public void setIsNormal(String isNormal) {
			this.isNormal = isNormal;
		}

	}

	/**
	 * Returns null even though dataList holds Prompt elements, so no element type is given through
	 * this method.
	 */
	@Override
	public Type getListType() {
		return null;
	}
}
