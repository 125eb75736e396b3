package com.raldenex.ryfitbpbluetoothlib.listener;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到血压计的回调
 */
public interface BlueScaleCallBack {
	/**
	 * 扫描到设备（每次扫描每个地址只回调一次）
	 *
	 * @param device 蓝牙设备
	 * @param rssi 信号强度
	 * @param scanRecord 广播数据
	 */
	void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
