/*
 * Immutable pair of an item name and an int colour, used as one entry of chart data.
 */
package com.raldenex.ryfitpro.view.booldpressureview;

/**
 * 图表中的一个数据项：名称和颜色资源
 */
public class DataElement {
	private String itemName;
	private int color;

	public DataElement(String itemName, int color) {
		this.itemName = itemName;
		this.color = color;
	}

	public String getItemName() {
		return itemName;
	}

	public int getColor() {
		return color;
	}
}
