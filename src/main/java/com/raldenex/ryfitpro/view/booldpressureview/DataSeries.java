/*
 * Named groups of chart items kept in a LinkedHashMap, so getSeriesKeys lists the names in the
 * order they were first added.
 */
package com.raldenex.ryfitpro.view.booldpressureview;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表数据：按名称保存的多组数据项，保持加入顺序
 */
public class DataSeries {
	private Map<String, List<DataElement>> series = new LinkedHashMap<String, List<DataElement>>();

	public void addSeries(String key, List<DataElement> items) {
		// Adding under an existing name replaces its list but keeps the name's original position.
		series.put(key, items);
	}

	public String[] getSeriesKeys() {
		return series.keySet().toArray(new String[series.size()]);
	}

	public List<DataElement> getItems(String key) {
		// An unknown name returns null.
		return series.get(key);
	}
}
