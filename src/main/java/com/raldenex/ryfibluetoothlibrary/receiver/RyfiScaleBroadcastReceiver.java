/*
 * Maps each of the four BluetoothService action strings to the matching BluetoothListening method,
 * so the owner handles connection events and incoming data through one listener object.
 */
package com.raldenex.ryfibluetoothlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldenex.ryfibluetoothlibrary.service.BluetoothService;

/**
 * 接收蓝牙服务发出的广播，转给监听者
 */
public class RyfiScaleBroadcastReceiver extends BroadcastReceiver {

	private BluetoothListening listening;

	public RyfiScaleBroadcastReceiver(BluetoothListening listening) {
		// The listener is called without a null check, so it must not be null.
		this.listening = listening;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Actions other than these four are ignored. The intent itself is passed through, so
		// listeners read any extras from it.
		if (BluetoothService.ACTION_GATT_CONNECTED.equals(action)) {
			listening.actionGattConnected(context, intent);
		} else if (BluetoothService.ACTION_GATT_DISCONNECTED.equals(action)) {
			listening.actionGattDisconnected(context, intent);
		} else if (BluetoothService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
			listening.actionGattServicesDiscovered(context, intent);
		} else if (BluetoothService.ACTION_DATA_AVAILABLE.equals(action)) {
			listening.actionDataAvailable(context, intent);
		}
	}

	/**
	 * 蓝牙事件监听
	 */
	public interface BluetoothListening {
		/** 已连接 */
		void actionGattConnected(Context context, Intent intent);

		/** 已断开 */
		void actionGattDisconnected(Context context, Intent intent);

		/** 已发现服务 */
		void actionGattServicesDiscovered(Context context, Intent intent);

		/** 收到数据 */
		void actionDataAvailable(Context context, Intent intent);
	}
}
