// Stand-in for the Baidu Map SDK's UiSettings: which touch gestures the map takes (the plain map takes none).
package com.baidu.mapapi.map;

public class UiSettings {

	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}
}
