/*
 * Runs a BLE scan and reports only devices whose trimmed, lowercased name equals DEVICE_NAME or
 * DEVICE_NAME1, each address once per scan. startScan clears the seen list and stores the
 * listener. stopScan clears the listener first, so results the adapter still delivers are dropped
 * by the null check in onLeScan.
 */
package com.raldenex.ryfibluetoothlibrary;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.raldenex.ryfibluetoothlibrary.listener.BlueScaleCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描体脂秤；扫描时长由调用者控制
 */
public class BluetoothDeviceOpration {

	// 设备名（去空格、小写后比较）
	public static final String DEVICE_NAME = "raldenex";
	public static final String DEVICE_NAME1 = "ryfit";

	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * Listener for the current scan; it is null before the first scan and after stopScan.
	 */
	private BlueScaleCallBack scallback;

	// 本次扫描已回调过的地址，每个设备只回调一次
	private List<String> dList = new ArrayList<String>();

	public BluetoothDeviceOpration(Context context) {
		final BluetoothManager bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
	}

	/**
	 * 开始扫描
	 */
	public void startScan(BlueScaleCallBack scallback) {
		this.scallback = scallback;
		dList.clear();
		mBluetoothAdapter.startLeScan(callback);
	}

	/**
	 * 停止扫描
	 */
	public void stopScan() {
		scallback = null;
		mBluetoothAdapter.stopLeScan(callback);
	}

	@SuppressLint("NewApi")
	BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (device == null || device.getName() == null || scallback == null) {
				return;
			}
			// A name padded with spaces or written in mixed case still matches once trimmed and
			// lowercased. A device with no advertised name was already skipped above.
			String name = device.getName().trim().toLowerCase();
			if ((name.equals(DEVICE_NAME) || name.equals(DEVICE_NAME1))
					&& !dList.contains(device.getAddress())) {
				dList.add(device.getAddress());
				scallback.onLeScan(device, rssi, scanRecord);
			}
		}
	};
}
