/*
 * 替身：百度定位 SDK 的定位结果监听（见 LocationClient）。
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
