package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fenvolor.washer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图检索结果列表，每行显示地点名称和地址
 */
public class PoiSearchAdapter extends BaseAdapter {

	private Context context;
	private List<PoiInfo> list;
	/**
	 * Which search the results come from: "0" the map screen's nearby search, "1" the nearby
	 * search and "2" the typed search of the address search screen. Rows look the same for all.
	 */
	private String type;

	public PoiSearchAdapter(Context context, List<PoiInfo> list, String type) {
		this.context = context;
		this.type = type;
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<PoiInfo>();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.poi_search_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.poi_search_item_name);
			holder.address = (TextView) convertView.findViewById(R.id.poi_search_item_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo poi = list.get(position);
		holder.name.setText(poi.name);
		holder.address.setText(poi.address);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
	}

}
