// Stand-in for the Baidu Search SDK's PoiNearbySearchOption: a keyword around a point (radius, page size and
// order make no difference to the one place PoiSearch finds).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

	String keyword;
	LatLng location;

	public PoiNearbySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		return this;
	}

	public PoiNearbySearchOption sortType(PoiSortType sortType) {
		return this;
	}
}
