/*
 * Supplies the second guide page by inflating the guidle_b layout and returning it as the
 * fragment's view.
 */
package com.fenvolor.washer.guidle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolor.washer.R;

/**
 * 引导页第二页
 */
public class Bfrangment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.guidle_b, container, false);
	}
}
