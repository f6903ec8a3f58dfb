// Stand-in for the Baidu Map SDK's UiSettings: which touch gestures the map takes (the plain map takes none).
package com.baidu.mapapi.map;

public class UiSettings {

	private boolean scrollGestures = true;
	private boolean zoomGestures = true;
	private boolean rotateGestures = true;
	private boolean overlookingGestures = true;

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
		zoomGestures = enabled;
		rotateGestures = enabled;
		overlookingGestures = enabled;
	}
}
