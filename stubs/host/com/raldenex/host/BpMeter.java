/*
 * Stand-in for the blood-pressure meter ("BP19"/"HMSoft", a BLE serial module), acting through
 * Robolectric's Bluetooth shadows only: it answers a scan, accepts the GATT connection, offers
 * service FFE0 with characteristic FFE1, reads each text the app writes and notifies text back as
 * the meter does: "a" (awake) to "a"; "e" (start) to "e", the cuff pressures "p<n>" and then the
 * reading "g/<sys>/<dia>/<pulse>" or the error "h<code>" the test or run gave.
 */
package com.raldenex.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BpMeter {
	private static final UUID FFE0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	private static final UUID FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final BluetoothDevice device;
	/** What the app wrote, in order. */
	public final List<String> heard = new ArrayList<>();
	private final Handler radio = new Handler(Looper.getMainLooper());
	private String result;
	private int cuff;

	public BpMeter(String address, String name) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt gatt) {
				accept(gatt);
			}
		});
	}

	/** The next measurement ends with this reading. */
	public BpMeter reads(int sys, int dia, int pulse) {
		result = "g/" + sys + "/" + dia + "/" + pulse;
		cuff = sys + 20;
		return this;
	}

	/** The next measurement ends with this error code. */
	public BpMeter fails(int code) {
		result = "h" + code;
		cuff = 60;
		return this;
	}

	/** Answers the scans now running. */
	public void answerScan() {
		for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			scan.onLeScan(device, -60, new byte[0]);
		}
	}

	private void accept(final BluetoothGatt gatt) {
		BluetoothGattService service = new BluetoothGattService(FFE0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		final BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(FFE1,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		serial.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(serial);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(serial);
		final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
		// The meter's side of the link: connection and discovery go on to the app, writes are read here
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				app.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				hear(new String(c.getValue(), StandardCharsets.US_ASCII), gatt, serial, app);
			}
		});
		radio.post(new Runnable() {
			@Override
			public void run() {
				gatt.connect();
			}
		});
	}

	private void hear(String text, BluetoothGatt gatt, BluetoothGattCharacteristic serial, BluetoothGattCallback app) {
		heard.add(text);
		List<String> answer = new ArrayList<>();
		if ("a".equals(text)) {
			answer.add("a");
		} else if ("e".equals(text) && result != null) {
			answer.add("e");
			for (int p = 20; p < cuff; p += 40) {
				answer.add("p" + p);
			}
			answer.add(result);
			result = null;
		}
		for (int i = 0; i < answer.size(); i++) {
			notify(answer.get(i), (i + 1) * 100, gatt, serial, app);
		}
	}

	private void notify(final String text, long delay, final BluetoothGatt gatt, final BluetoothGattCharacteristic serial,
			final BluetoothGattCallback app) {
		radio.postDelayed(new Runnable() {
			@Override
			public void run() {
				serial.setValue(text.getBytes(StandardCharsets.US_ASCII));
				app.onCharacteristicChanged(gatt, serial);
			}
		}, delay);
	}
}
