// Stand-in for the Baidu Search SDK's PoiSearch (part of the map search service): answers on the main thread
// with one place built from the query. Nearby: the keyword as the place's name, at the search centre, with the
// address made for that point, in the known region's city. In a city: the keyword as the name, "city+keyword"
// as the address, at the city's point (RESULT_NOT_FOUND when the city is not known, see PlaceBook). An empty
// keyword finds nothing.
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The place is built from the query alone, where the SDK asks its online service and may
	 * return many places.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		PoiInfo poi = null;
		if (option.location != null && option.keyword != null && option.keyword.length() > 0) {
			poi = new PoiInfo();
			poi.name = option.keyword;
			poi.address = PlaceBook.addressOf(option.location);
			poi.city = PlaceBook.region().getCity();
			poi.location = option.location;
		}
		deliver(poi);
		return true;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		PoiInfo poi = null;
		LatLng cityPoint = PlaceBook.find(option.city);
		if (cityPoint != null && option.keyword != null && option.keyword.length() > 0) {
			poi = new PoiInfo();
			poi.name = option.keyword;
			poi.address = option.city + option.keyword;
			poi.city = option.city;
			poi.location = cityPoint;
			PlaceBook.remember(poi.address, cityPoint);
		}
		deliver(poi);
		return true;
	}

	private void deliver(PoiInfo poi) {
		final PoiResult result = new PoiResult();
		if (poi == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			List<PoiInfo> all = new ArrayList<PoiInfo>();
			all.add(poi);
			result.allPoi = all;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}
}
