// Stand-in for the Baidu Location SDK's LocationClient (the location device): a started client delivers a fix
// to its listeners on the main thread, then again every scan span (when it is 1000 ms or more) until stopped.
// The device stands at one fixed place, 39.9150,116.4040 in 北京市 unless a run or test sets another with
// setFixedLocation.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private static double fixedLatitude = 39.9150;
	private static double fixedLongitude = 116.4040;
	private static String fixedProvince = "北京市";
	private static String fixedCity = "北京市";
	private static String fixedDistrict = "东城区";
	private static String fixedStreet = "东长安街";

	/** Puts the device at another place (bd09ll position and its address parts; street may be null). */
	public static void setFixedLocation(double latitude, double longitude, String province, String city,
			String district, String street) {
		fixedLatitude = latitude;
		fixedLongitude = longitude;
		fixedProvince = province;
		fixedCity = city;
		fixedDistrict = district;
		fixedStreet = street;
	}

	/** The device's place with its address, as a fix gives it. */
	public static BDLocation getFixedLocation() {
		return new BDLocation(fixedLatitude, fixedLongitude, "中国", fixedProvince, fixedCity, fixedDistrict,
				fixedStreet);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			// Every fix is the same configured place, whereas the SDK's client reports where GPS,
			// Wi-Fi or cell data put the device.
			BDLocation fix = getFixedLocation();
			if (!option.isNeedAddress) {
				fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), null, null, null, null, null);
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here; the SDK's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(locate);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	public boolean isStarted() {
		return started;
	}
}
