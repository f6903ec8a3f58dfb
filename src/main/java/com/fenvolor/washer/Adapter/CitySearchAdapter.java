/*
 * Shows city entities as one-line rows holding the city name, always using the city_search_item
 * layout, so callers pass only the context and the list.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.CityListEntity;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

/**
 * 城市列表，每行显示一个城市名
 */
public class CitySearchAdapter extends CommonAdapter<CityListEntity> {

	public CitySearchAdapter(Context context, List<CityListEntity> list) {
		super(context, list, R.layout.city_search_item);
	}

	@Override
	public void conver(ViewHolder holder, CityListEntity city) {
		holder.setText(R.id.city_search_item_name, city.getCity_name());
	}
}
