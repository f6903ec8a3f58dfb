/*
 * Lists Baidu map search results, each row showing the POI's name and its address.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fenvolor.washer.R;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

/**
 * 地图检索结果列表，每行显示地点名称和地址。type 是检索的来源（"0" 地图页的周边检索，"1" 周边检索，
 * "2" 地址搜索页的输入检索），各行样式相同。
 */
public class PoiSearchAdapter extends CommonAdapter<PoiInfo> {

	public PoiSearchAdapter(Context context, List<PoiInfo> list, String type) {
		super(context, list, R.layout.poi_search_item);
	}

	@Override
	public void conver(ViewHolder holder, PoiInfo poi) {
		// name and address are public fields of the map SDK's PoiInfo and are shown exactly as the
		// search returned them.
		holder.setText(R.id.poi_search_item_name, poi.name);
		holder.setText(R.id.poi_search_item_address, poi.address);
	}
}
