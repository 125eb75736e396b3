/*
 * 替身：百度定位 SDK 的定位结果：结果类型与省、市。
 */
package com.baidu.location;

public class BDLocation {
	/** 定位成功 */
	public static final int TypeGpsLocation = 61;
	/** 定位失败：没有可用的定位依据 */
	public static final int TypeCriteriaException = 62;
	/**
	 * This stub never reports this type, while the real SDK reports it for network-based fixes.
	 */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final String province;
	private final String city;

	BDLocation(int locType, String province, String city) {
		this.locType = locType;
		this.province = province;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
