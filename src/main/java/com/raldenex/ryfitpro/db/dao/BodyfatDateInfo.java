/*
 * Holds one row of a body-fat result list as a plain mutable bean. It has text fields for the
 * title, value and explanation, an int image id and two string lists. Each field has a getter and
 * setter, with no logic or validation between them.
 */
package com.raldenex.ryfitpro.db.dao;

import java.util.List;

/**
 * 体脂结果列表中的一行：标题、测量值、说明、图标和分段
 */
public class BodyfatDateInfo {
	private String title;
	private String measureValue;
	private String instructionsStr;
	/**
	 * A plain int, so an unset instance reads 0 here, while the String and List fields read null
	 * until set.
	 */
	private int imageId;
	private List<String> list1;
	private List<String> list2;
	private String totalNum;
	private String titleIndex;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMeasureValue() {
		return measureValue;
	}

	public void setMeasureValue(String measureValue) {
		this.measureValue = measureValue;
	}

	public String getInstructionsStr() {
		return instructionsStr;
	}

	public void setInstructionsStr(String instructionsStr) {
		this.instructionsStr = instructionsStr;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public List<String> getList1() {
		return list1;
	}

	public void setList1(List<String> list1) {
		this.list1 = list1;
	}

	public List<String> getList2() {
		return list2;
	}

	public void setList2(List<String> list2) {
		this.list2 = list2;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getTitleIndex() {
		return titleIndex;
	}

	public void setTitleIndex(String titleIndex) {
		this.titleIndex = titleIndex;
	}
}
