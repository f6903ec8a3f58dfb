// Stand-in for the Baidu Map SDK's BaiduMap (the map controller): keeps the map status. It draws nothing, so
// overlays and the my-location layer are taken and dropped, and no tap comes from it. A status change
// (setMapStatus/animateMapStatus that moves the centre or zoom) reports start/change/finish to the status
// listener on the main thread, as the renderer does once it has moved.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	/** A new map shows Beijing at zoom 12, as the SDK's map does. */
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private OnMapStatusChangeListener mapStatusChangeListener;

	BaiduMap() {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		change(update);
	}

	/**
	 * This is the same as setMapStatus: the status jumps at once, with one start, change and
	 * finish, whereas the SDK animates and reports changes along the way.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		change(update);
	}

	private void change(MapStatusUpdate update) {
		final MapStatus next = update.applyTo(status);
		boolean sameTarget = next.target == null ? status.target == null : next.target.equals(status.target);
		if (sameTarget && next.zoom == status.zoom) {
			return;
		}
		status = next;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = mapStatusChangeListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(next);
					listener.onMapStatusChange(next);
					listener.onMapStatusChangeFinish(next);
				}
			}
		});
	}

	public void clear() {
	}

	/**
	 * Returns nothing, whereas the SDK returns the Overlay it adds.
	 */
	public void addOverlay(OverlayOptions options) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	/** MapView.onDestroy: no more listener calls. */
	void release() {
		handler.removeCallbacksAndMessages(null);
		mapStatusChangeListener = null;
	}
}
