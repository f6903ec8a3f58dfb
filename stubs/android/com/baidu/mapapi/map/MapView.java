// Stand-in for the Baidu Map SDK's MapView (the map renderer): a plain View holding a BaiduMap. It draws no map
// tiles; the BaiduMap keeps what the code gives it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** There are no zoom buttons on the plain view. */
	public void showZoomControls(boolean show) {
	}

	/** There is no scale bar on the plain view. */
	public void showScaleControl(boolean show) {
	}

	/**
	 * Empty, as is onPause below; the SDK's MapView resumes and pauses its rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/** Releases the map: its listeners get no more calls. */
	public void onDestroy() {
		map.release();
	}
}
