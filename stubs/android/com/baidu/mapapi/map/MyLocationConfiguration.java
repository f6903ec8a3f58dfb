// Stand-in for the Baidu Map SDK's MyLocationConfiguration: how the my-location layer is drawn (the plain map
// draws none).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
