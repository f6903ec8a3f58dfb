// Stand-in for the Baidu Map SDK's MarkerOptions: a marker's position, icon and draggable flag (the plain map
// draws no markers).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	/**
	 * Stores nothing, unlike the SDK's builder.
	 */
	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
