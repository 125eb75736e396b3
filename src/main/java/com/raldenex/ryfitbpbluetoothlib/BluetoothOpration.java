/*
 * Drives a measuring device through the bound BluetoothService. The constructor binds the service
 * and registers a broadcast receiver, the command methods write one-letter strings through the
 * service, and incoming broadcasts are parsed and fanned out to every registered
 * BluetoothOprationCallback. connect may be called before binding finishes, because the device is
 * kept and connected once onServiceConnected has initialized the service. onDestroy undoes both
 * the receiver registration and the binding.
 */
package com.raldenex.ryfitbpbluetoothlib;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.raldenex.ryfitbpbluetoothlib.listener.BluetoothOprationCallback;
import com.raldenex.ryfitbpbluetoothlib.receiver.RyfitBpBroadcastReceiver;
import com.raldenex.ryfitbpbluetoothlib.service.BluetoothService;

import java.util.ArrayList;
import java.util.List;

public class BluetoothOpration {
	private final static String TAG = BluetoothOpration.class
			.getSimpleName();
	
	private Context context;
	
	private BluetoothService bluetoothService;
	private BluetoothDevice device;
	
	private List<BluetoothOprationCallback> BOcallbackList;
	
	/**
	 * Set only after initialize() succeeds; connect checks this flag rather than a null service,
	 * so a call made earlier just remembers the device.
	 */
	private boolean isInitSuccess = false;

	public BluetoothOpration(Context context) {
		this.context = context;
		BOcallbackList = new ArrayList<BluetoothOprationCallback>();
		Intent gattServiceIntent = new Intent(context, BluetoothService.class);
		this.context.bindService(gattServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		this.context.registerReceiver(receiver, makeGattUpdateIntentFilter());
	}
	/**
	 * 检测设备电量
	 */
	public void devicePower(){
		// Commands are dropped silently while the service is unbound, that is, before
		// onServiceConnected or after onServiceDisconnected.
		if (bluetoothService!=null) {
			bluetoothService.WriteValue("q");
		}
	}
	/***
	 * 检测设备是否在位
	 */
	public void checkDevice(){
		if (bluetoothService!=null) {
			bluetoothService.WriteValue("d");
		}
	}
	/***
	 * 关机
	 */
	public void porwerOff(){
		if (bluetoothService!=null) {
			bluetoothService.WriteValue("i");
		}
	}
	/***
	 * 停止测量
	 */
	public void stopMeasure(){
		if (bluetoothService!=null) {
			bluetoothService.WriteValue("f");
		}
	}
	/***
	 * 开始测量
	 */
	public void startMeasure(){
		if (bluetoothService!=null) {
			bluetoothService.WriteValue("e");
		}
	}
	/**
	 * 唤醒停止的设备
	 */
	public void deviceResume(){
		if (bluetoothService!=null) {
			bluetoothService.WriteValue("a");
		}
	}

	/**
	 * 添加蓝牙连接操作回调
	 */
	public void addBluetoothOprationCallback(
			BluetoothOprationCallback BOcallback) {
		// Duplicates are allowed: a callback added twice is called twice per event, and each
		// remove deletes only one occurrence.
		BOcallbackList.add(BOcallback);
	}

	/**
	 * 移去蓝牙连接操作回调
	 */
	public void removeBluetoothOprationCallback(
			BluetoothOprationCallback BOcallback) {
		if (BOcallbackList.contains(BOcallback)) {
			BOcallbackList.remove(BOcallback);
		}
	}

	/**
	 * 释放资源
	 */
	public void onDestroy() {
		// Reverses the constructor's register and bind; Context throws IllegalArgumentException if
		// either is undone a second time.
		this.context.unregisterReceiver(receiver);
		this.context.unbindService(serviceConnection);
	}
	
	/**
	 * 创建广播的意图
	 */
	public IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothService.ACTION_GATT_DISCONNECTED);
		intentFilter
				.addAction(BluetoothService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothService.ACTION_DATA_AVAILABLE);
		intentFilter.addAction(BluetoothDevice.ACTION_UUID);
		return intentFilter;
	}
	
	/**
	 * 蓝牙服务连接
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Clears the reference, so command methods and disconnect become no-ops until the
			// service binds again.
			bluetoothService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bluetoothService = ((BluetoothService.LocalBinder) service)
					.getService();
			// If initialize fails, isInitSuccess stays false and connect never reaches the
			// service, though the command methods still write because bluetoothService is set.
			if (!bluetoothService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
			}else {
				isInitSuccess = true;
				// Connects a device that was passed to connect before binding finished, so connect
				// and binding can happen in either order.
				if (device!=null) {
					bluetoothService.connect(device.getAddress());
				}
				Log.e(TAG, "mBluetoothLeService is okay");
			}
		}
	};
	
	/**
	 * 尝试连接蓝牙设备
	 *
	 * @param device 蓝牙设备对象
	 */
	public void connect(BluetoothDevice device) {
		this.device = device;
		if (isInitSuccess)
			bluetoothService.connect(device.getAddress());
	}

	/**
	 * 断开蓝牙连接
	 */
	public void disconnect() {
		if (bluetoothService != null)
			bluetoothService.disconnect();
	}
	/**
	 * 处理各种事件的广播
	 */
	RyfitBpBroadcastReceiver receiver = new RyfitBpBroadcastReceiver(
			new RyfitBpBroadcastReceiver.BluetoothListening() {

				@Override
				public void actionGattServicesDiscovered(Context context, Intent intent) {
					// Connection success is reported on service discovery rather than on
					// actionGattConnected, which does nothing, so callbacks hear of a link only
					// once its services are known.
					for (BluetoothOprationCallback BOcallback : BOcallbackList) {
						BOcallback.onConnectSuccess(context, intent);
					}
				}

				@Override
				public void actionGattDisconnected(Context context, Intent intent) {
					for (BluetoothOprationCallback BOcallback : BOcallbackList) {
						BOcallback.onDisconnected(context, intent);
					}
				}
				
				@Override
				public void actionGattConnected(Context context, Intent intent) {
				}

				@Override
				public void actionDataAvailable(Context context, Intent intent) {
					String stringExtra = intent
							.getStringExtra(BluetoothService.EXTRA_DATA);
					// The reply is matched against letters in this fixed order, and the first
					// letter found anywhere in it wins. For example, a reply containing "a" always
					// goes to onDeviceResume.
					if(stringExtra.lastIndexOf("a")!=-1)
					{
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onDeviceResume();
						}
					}
					else if(stringExtra.lastIndexOf("t")!=-1)
					{
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onPowerDown();
						}
					}
					else if(stringExtra.lastIndexOf("e")!=-1)
					{
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onStartMeasure();
						}
					}
					else if(stringExtra.indexOf("f")!=-1)
					{
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onStopMeasure();
						}
					}
					else if(stringExtra.indexOf("p")!=-1)
					{
						// The number after the first character is parsed and re-rendered, so "
						// p012 " trims to "p012", substring(1) gives "012" and callbacks get "12";
						// non-digits throw NumberFormatException.
						String v=String.valueOf(Integer.parseInt(stringExtra.trim().substring(1)));
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onLoadValue(v);
						}
					}
					else if(stringExtra.indexOf("g")!=-1)
					{
						// Text after the first slash is split on slashes and the first three parts
						// are passed on, so "g/120/80/70" gives "120", "80", "70"; fewer than
						// three parts throws ArrayIndexOutOfBoundsException.
						stringExtra=stringExtra.substring(stringExtra.indexOf("/")+1);
						String blooddata[]= stringExtra.split("/");
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onBloodPressureValue(blooddata[0], blooddata[1], blooddata[2]);
						}
					}
					else if(stringExtra.indexOf("h")!=-1)
					{
						// The code after the first character is passed on as text without parsing,
						// so "h03" gives "03".
						String v=stringExtra.trim().substring(1);
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onErrorNumber(v);
						}
					}
					else if(stringExtra.indexOf("i")!=-1)
					{
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onPowerOff();
						}
					}
					else if(stringExtra.indexOf("q")!=-1)
					{
						// The level is parsed as an int, so "q85" gives 85.
						int power=Integer.parseInt(stringExtra.trim().substring(1));
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onPowerValue(power);
						}
					}
					else if(stringExtra.lastIndexOf("/")==0)
					{
						// Reached only when no letter matched and the only slash is the first
						// character, so "/512" gives waveform "512"; replies that match no branch
						// are ignored.
						String waveform=stringExtra.trim().substring(1);
						for (BluetoothOprationCallback BOcallback : BOcallbackList) {
							BOcallback.onWaveformValue(waveform);
						}
					}
				};
			});

}
