// Part of the stand-in for the Baidu Search SDK (no such class in the SDK): what the stand-in's geocoder and
// POI search know about places. The only region known is the one around the device's fixed place
// (com.baidu.location.LocationClient.getFixedLocation); an address made for a point is that region's name plus
// the point, and every address given out is remembered so geocoding it gives the point back.
package com.baidu.mapapi.search.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public final class PlaceBook {

	private static final Map<String, LatLng> given = new HashMap<String, LatLng>();

	private PlaceBook() {
	}

	/** The known region: the device's place. */
	public static BDLocation region() {
		return LocationClient.getFixedLocation();
	}

	/** An address for a point: region city and district, then the point ("北京市东城区(39.915000,116.404000)"). */
	public static String addressOf(LatLng point) {
		BDLocation region = region();
		String address = region.getCity() + region.getDistrict()
				+ String.format(Locale.US, "(%.6f,%.6f)", point.latitude, point.longitude);
		remember(address, point);
		return address;
	}

	public static synchronized void remember(String address, LatLng point) {
		given.put(address, point);
	}

	/**
	 * The point for an address given out before, or the device's place for a name that is part of its address
	 * (country, province, city, district, street); null when the name is unknown.
	 */
	public static synchronized LatLng find(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		LatLng point = given.get(name);
		if (point != null) {
			return point;
		}
		BDLocation region = region();
		if (region.getAddrStr().contains(name)) {
			return new LatLng(region.getLatitude(), region.getLongitude());
		}
		return null;
	}
}
