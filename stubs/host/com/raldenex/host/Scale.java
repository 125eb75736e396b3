/*
 * Stand-in for the Bluetooth body-fat scale "ryfit" (a BLE serial module: service FFE0, characteristic
 * FFE1 with notifications), acting through Robolectric's Bluetooth shadows only. It answers LE scans,
 * accepts the GATT connection and answers each text line the scale library writes with a line that
 * starts with the command's letter (see the protocol at the top of ryfibluetoothlibrary's
 * BluetoothOpration). It keeps its own device number ("ffffff" until one is written), up to 9 users and
 * the readings stored for each user. A reading for the selected user while connected goes out at once
 * ("r"); otherwise the scale keeps it for that user. Notifications go out in 20-byte packets.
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
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Scale {
	private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final BluetoothDevice device;
	public String number = "ffffff";
	/** Users by number 1..9: height, age, sex. */
	public final Map<Integer, String[]> users = new TreeMap<>();
	/** Readings kept on the scale, by user number: time,weight,bmi,fat,...,bodyage. */
	public final Map<Integer, List<String>> stored = new TreeMap<>();
	/** Every command line received, in order. */
	public final List<String> heard = new ArrayList<>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic port;
	private boolean connected;
	private int selected;
	private String selectedHeight;

	public Scale(String mac) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setName("ryfit");
		shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt newGatt) {
				accept(newGatt);
			}
		});
	}

	/** One advertisement, heard by every LE scan running now. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			scan.onLeScan(device, -60, new byte[0]);
		}
	}

	/** The scale goes out of range: the connection drops. */
	public void drop() {
		gatt.disconnect();
	}

	/** Someone stands on the scale: the live weight goes out while connected. */
	public void weigh(String kg) {
		if (connected) {
			send("w0," + kg);
		}
	}

	/** A finished measurement of user (values: fat,skinfat,offalfat,muscle,metabolism,water,bone,bodyage). */
	public void reading(int user, String time, String kg, String values) {
		String height = connected && user == selected ? selectedHeight : users.get(user)[0];
		double m = Double.parseDouble(height) / 100;
		String bmi = BigDecimal.valueOf(Double.parseDouble(kg) / (m * m)).setScale(1, RoundingMode.HALF_UP).toPlainString();
		String record = time + "," + kg + "," + bmi + "," + values;
		if (connected && user == selected) {
			send("r" + record);
		} else {
			if (!stored.containsKey(user)) {
				stored.put(user, new ArrayList<String>());
			}
			stored.get(user).add(record);
		}
	}

	private void accept(final BluetoothGatt newGatt) {
		gatt = newGatt;
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		port = new BluetoothGattCharacteristic(CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_READ
				| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		port.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(port);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(port);
		app = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				connected = newState == BluetoothProfile.STATE_CONNECTED;
				app.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				for (String line : new String(c.getValue()).split("\n")) {
					heard.add(line);
					answer(line);
				}
			}
		});
		// the module takes the connection a moment later
		main.post(new Runnable() {
			@Override
			public void run() {
				gatt.connect();
			}
		});
	}

	private void answer(String line) {
		char command = line.charAt(0);
		String[] a = line.substring(1).split(",");
		int n = a[0].matches("\\d+") ? Integer.parseInt(a[0]) : 0;
		String reply = "0";
		switch (command) {
		case 'N':
			reply = number;
			break;
		case 'W':
			number = a[0];
			break;
		case 'U':
			List<String> list = new ArrayList<>();
			for (Map.Entry<Integer, String[]> user : users.entrySet()) {
				list.add(user.getKey() + "," + String.join(",", user.getValue()));
			}
			reply = String.join(";", list);
			break;
		case 'C':
			if (users.containsKey(n) || users.size() >= 9) {
				reply = "1";
			} else {
				users.put(n, Arrays.copyOfRange(a, 1, 4));
			}
			break;
		case 'E':
			reply = users.replace(n, Arrays.copyOfRange(a, 1, 4)) == null ? "1" : "0";
			break;
		case 'D':
			reply = users.remove(n) == null ? "1" : "0";
			stored.remove(n);
			break;
		case 'S':
			selected = n;
			selectedHeight = a[1];
			break;
		case 'H':
			reply = stored.containsKey(n) ? String.join(";", stored.get(n)) : "";
			break;
		case 'X':
			stored.remove(n);
			break;
		default:
			return;
		}
		send(command + reply);
	}

	/** Sends one line as notifications of at most 20 bytes, after the write that caused it. */
	private void send(String line) {
		final byte[] bytes = (line + "\n").getBytes();
		main.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < bytes.length; i += 20) {
					port.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
					app.onCharacteristicChanged(gatt, port);
				}
			}
		});
	}
}
