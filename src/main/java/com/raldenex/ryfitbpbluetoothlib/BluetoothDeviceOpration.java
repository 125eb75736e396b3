/*
 * Scans for BLE devices through the BluetoothAdapter.startLeScan API and reports only devices
 * whose trimmed name is HMSoft or BP19, each address once per scan. startScan stores the caller's
 * callback and clears the list of seen addresses before starting. stopScan drops the callback
 * first, so results that arrive later are still recorded in the list but not forwarded. The same
 * LeScanCallback instance is passed to both start and stop, which stopLeScan needs in order to end
 * that scan.
 */
package com.raldenex.ryfitbpbluetoothlib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.raldenex.ryfitbpbluetoothlib.listener.BlueScaleCallBack;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceOpration {

    // 设备名
    public static final String DEVICE_NAME = "HMSoft";
    public static final String DEVICE_NAME1 = "BP19";

    private BluetoothAdapter mBluetoothAdapter;

    private BlueScaleCallBack scallback;

    /**
     * Addresses already reported in the current scan; startScan clears it so that a new scan
     * reports the same devices again.
     */
    private List<String> dList = new ArrayList<String>();

    /**
     * 蓝牙管理器的构造函数
     *
     * @param context 上下文
     */
    public BluetoothDeviceOpration(Context context) {
        // 获得BluetoothAdapter对象
        final BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * 开始扫描蓝牙设备
     */
    public void startScan(BlueScaleCallBack scallback) {
        this.scallback = scallback;
        dList.clear();
        scanLeDevice(true);
    }

    /**
     * 停止扫描蓝牙设备
     */
    public void stopScan() {
        scallback = null;
        scanLeDevice(false);
    }

    // Device scan callback.
    @SuppressLint("NewApi")
    BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            // Devices that advertise no name are skipped before any comparison, since getName may
            // return null.
            if (device != null && device.getName() != null) {
                if ((device.getName().trim().equals(DEVICE_NAME) ||
                        device.getName().trim().equals(DEVICE_NAME1)) &&
                        !dList.contains(device.getAddress())) {

                    if (scallback != null) {
                        scallback.onLeScan(device, rssi, scanRecord);
                    }
                    // The address is recorded even when no callback is set, so a device seen after
                    // stopScan is not reported until the next startScan clears the list.
                    dList.add(device.getAddress());
                }
            }
        }
    };

    /**
     * 开始或停止扫描
     *
     * @param enable true 开始扫描，false 停止扫描
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mBluetoothAdapter.startLeScan(callback);
        } else {
            mBluetoothAdapter.stopLeScan(callback);
        }
    }
}
