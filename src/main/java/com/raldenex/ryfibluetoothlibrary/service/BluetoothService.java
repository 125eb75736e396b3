/*
 * Bound service that owns one GATT connection and turns it into text broadcasts. connect opens the
 * link, and the GATT callback reports connection and discovery as action broadcasts. Each
 * notification from the serial characteristic is broadcast as a string under EXTRA_DATA, and
 * WriteValue sends text back through the same characteristic once discovery has found it.
 * Unbinding closes the connection, and initialize must succeed before connect, which otherwise
 * returns false.
 */
package com.raldenex.ryfibluetoothlibrary.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * 体脂秤蓝牙服务：BLE连接HM-10串口模块（服务FFE0，特征FFE1），打开通知，文本收发。
 * 连接状态和收到的数据都用广播发出。
 */
public class BluetoothService extends Service {
	private final static String TAG = BluetoothService.class.getSimpleName();

	public final static String ACTION_GATT_CONNECTED = "com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.raldenex.ryfibluetoothlibrary.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.raldenex.ryfibluetoothlibrary.le.EXTRA_DATA";

	// HM-10串口模块的服务、特征和通知描述符
	public final static UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	private BluetoothGattCharacteristic mCharacteristic;

	/**
	 * The binder hands the client this service object directly, which works only for clients in
	 * the same process.
	 */
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BluetoothService getService() {
			return BluetoothService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// 解绑时释放GATT连接
		close();
		return super.onUnbind(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// The connected broadcast goes out before discovery, while mCharacteristic is
				// still null, so clients should wait for the services-discovered broadcast before
				// writing.
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// 连接成功后查找服务
				Log.i(TAG, "discoverServices:" + gatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Dropping the characteristic makes WriteValue do nothing until the next
				// discovery.
				mCharacteristic = null;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// If the FFE0 service or the FFE1 characteristic is missing, mCharacteristic stays
			// null and writes do nothing. The discovery status argument is not consulted.
			BluetoothGattService service = gatt.getService(UUID_SERVICE);
			if (service != null) {
				mCharacteristic = service.getCharacteristic(UUID_CHARACTERISTIC);
			}
			if (mCharacteristic != null) {
				// 打开通知：本地开关加远端描述符
				gatt.setCharacteristicNotification(mCharacteristic, true);
				BluetoothGattDescriptor descriptor = mCharacteristic.getDescriptor(UUID_CCCD);
				if (descriptor != null) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(descriptor);
				}
			}
			// 不管通知是否打开成功都发出，界面据此认为已连接
			broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
			// Bytes are decoded with the platform default charset. One notification may hold only
			// part of a line, and the receiving side joins the pieces.
			intent.putExtra(EXTRA_DATA, new String(characteristic.getValue()));
			sendBroadcast(intent);
		}
	};

	private void broadcastUpdate(final String action) {
		// Intents carry only the action, and receivers tell events apart by it.
		sendBroadcast(new Intent(action));
	}

	/**
	 * 初始化蓝牙适配器
	 *
	 * @return 成功返回true
	 */
	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		// getAdapter returns null on a device without Bluetooth, which makes this return false.
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	/**
	 * 连接设备，结果通过广播返回
	 *
	 * @param address 设备地址
	 */
	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// 同一设备用原来的连接重连
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		// Any connection to another device is closed first, so one GATT client is held at a time.
		// autoConnect false requests a direct connection.
		close();
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return true;
	}

	/**
	 * 断开连接，结果通过广播返回
	 */
	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	/**
	 * 释放连接
	 */
	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			// Clearing the address makes the next connect, even to the same device, open a new
			// GATT instead of reusing this one.
			mBluetoothGatt = null;
			mBluetoothDeviceAddress = null;
		}
	}

	/**
	 * 向设备写文本（服务发现之前什么也不做）
	 */
	public void WriteValue(String strValue) {
		if (mBluetoothGatt == null || mCharacteristic == null) {
			return;
		}
		// Text is encoded with the platform default charset and written in a single characteristic
		// write.
		mCharacteristic.setValue(strValue.getBytes());
		mBluetoothGatt.writeCharacteristic(mCharacteristic);
	}
}
