/*
 * 替身：百度定位 SDK 的定位参数。替身直接用系统已知的位置，只有定位间隔起作用，其余参数无影响。
 */
package com.baidu.location;

public class LocationClientOption {
	/** 定位间隔（毫秒），小于 1000 只定位一次 */
	int scanSpan;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setIsNeedAddress(boolean isNeed) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setAddrType(String addrType) {
	}

	/**
	 * The stub ignores this, since it reports no coordinates; the real SDK returns them in this
	 * system.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
