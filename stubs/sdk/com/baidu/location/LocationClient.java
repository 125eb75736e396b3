/*
 * 替身：百度定位 SDK 的 LocationClient。报告系统已知的位置：LocationManager 各来源中最新的
 * 最后已知位置，经 android.location.Geocoder 反查省（getAdminArea）和市（getLocality）；
 * 两者都有时类型为 TypeGpsLocation，否则为 TypeCriteriaException。在主线程回调，
 * start 后立即报告一次，定位间隔不小于 1000ms 时按间隔重复，直到 stop。
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private int scanSpan;
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = locate();
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (started && scanSpan >= 1000) {
				handler.postDelayed(this, scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/** 同一个监听者只加一次 */
	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void registerNotifyLocationListener(BDLocationListener listener) {
		registerLocationListener(listener);
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		// The stub only reads the system's last known fixes and never requests a new one, unlike
		// the real SDK, which runs its own GPS, Wi-Fi and cell positioning; without such a fix it
		// always reports TypeCriteriaException.
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
		}
		if (last != null) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					if (address.getAdminArea() != null && address.getLocality() != null) {
						return new BDLocation(BDLocation.TypeGpsLocation, address.getAdminArea(), address.getLocality());
					}
				}
			} catch (IOException e) {
				// 反查不到地址，按定位失败报告
			}
		}
		return new BDLocation(BDLocation.TypeCriteriaException, null, null);
	}
}
