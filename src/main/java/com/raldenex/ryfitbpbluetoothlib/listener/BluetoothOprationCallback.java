package com.raldenex.ryfitbpbluetoothlib.listener;

import android.content.Context;
import android.content.Intent;

/**
 * 血压计操作回调，均在主线程执行
 */
public interface BluetoothOprationCallback {
	/** 连接成功（服务已发现，可以收发数据） */
	void onConnectSuccess(Context context, Intent intent);

	/** 连接断开 */
	void onDisconnected(Context context, Intent intent);

	/** 设备已唤醒（回复 a） */
	void onDeviceResume();

	/** 设备电量低（回复 t） */
	void onPowerDown();

	/** 开始测量（回复 e） */
	void onStartMeasure();

	/** 停止测量（回复 f） */
	void onStopMeasure();

	/** 测量中的压力值（p加数字） */
	void onLoadValue(String loadValue);

	/** 测量结果：高压、低压、心率（g/高压/低压/心率） */
	void onBloodPressureValue(String high, String low, String heartRate);

	/** 测量错误号（h加错误号） */
	void onErrorNumber(String number);

	/** 设备关机（回复 i） */
	void onPowerOff();

	/** 设备电量（q加数字） */
	void onPowerValue(int power);

	/** 波形值（/加数字） */
	void onWaveformValue(String waveformValue);
}
