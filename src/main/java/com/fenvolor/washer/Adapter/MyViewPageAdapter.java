/*
 * Pager adapter over a fixed list of ready-made views: each page is the view at that position,
 * added to the pager when it is needed and removed when the pager drops it.
 */
package com.fenvolor.washer.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图的适配器：每页是一个已经做好的View
 */
public class MyViewPageAdapter extends PagerAdapter {

	private List<View> views;

	public MyViewPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
