// Stand-in for the Baidu Map SDK's BaiduMap (the map controller): keeps the overlays, map status,
// my-location layer and listeners it is given. A status change (setMapStatus/animateMapStatus that moves the
// centre or zoom) reports start/change/finish to the status listener on the main thread, as the renderer does
// once it has moved.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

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
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private final UiSettings uiSettings = new UiSettings();
	/** A new map shows Beijing at zoom 12, as the SDK's map does. */
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMapStatusChangeListener mapStatusChangeListener;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private boolean myLocationEnabled;

	BaiduMap() {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		change(update);
	}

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

	/** Removes all overlays (the my-location layer stays). */
	public void clear() {
		overlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	/** MapView.onDestroy: no more listener calls. */
	void release() {
		handler.removeCallbacksAndMessages(null);
		mapClickListener = null;
		mapLongClickListener = null;
		mapStatusChangeListener = null;
	}
}
