package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.CityListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表，每行显示一个城市名
 */
public class CitySearchAdapter extends BaseAdapter {

	private Context context;
	private List<CityListEntity> list;

	public CitySearchAdapter(Context context, List<CityListEntity> list) {
		this.context = context;
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<CityListEntity>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.city_search_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.city_search_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getCity_name());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}

}
