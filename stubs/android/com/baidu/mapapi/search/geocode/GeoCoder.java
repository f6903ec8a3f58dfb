// Stand-in for the Baidu Search SDK's GeoCoder (part of the map search service): answers on the main thread.
// Geocoding gives the point back for an address the stand-in gave out, or the device's place for a part of
// its address, else RESULT_NOT_FOUND; reverse geocoding makes an address from the point (see PlaceBook).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The result is worked out here from PlaceBook, where the SDK asks its online service; it
	 * still reaches the listener later on the main thread.
	 */
	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.address = option.address;
		result.location = PlaceBook.find(option.address);
		if (result.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		LatLng point = option.location;
		if (point == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			BDLocation region = PlaceBook.region();
			ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
			detail.province = region.getProvince();
			detail.city = region.getCity();
			detail.district = region.getDistrict();
			detail.street = "";
			detail.streetNumber = "";
			result.location = point;
			result.address = PlaceBook.addressOf(point);
			result.businessCircle = "";
			result.addressDetail = detail;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** Results not yet delivered are dropped. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
