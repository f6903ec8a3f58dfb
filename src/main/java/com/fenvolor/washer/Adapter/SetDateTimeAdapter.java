package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolor.washer.R;

/**
 * 预约日期表格：显示接下来几天的日号，选中的一天高亮。开始时选中第一天（今天）。
 */
public class SetDateTimeAdapter extends BaseAdapter {

	private Context context;
	private String[] days;
	private int selectIndex = 0;

	public SetDateTimeAdapter(Context context, String[] days) {
		this.context = context;
		this.days = days;
	}

	/**
	 * 设置选中的位置，调用者随后刷新列表
	 */
	public void setSelectIndex(int position) {
		selectIndex = position;
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView day;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.set_date_time_item, parent, false);
		}
		day = (TextView) convertView.findViewById(R.id.set_date_time_item_day);
		day.setText(days[position]);
		if (position == selectIndex) {
			day.setBackgroundColor(0xff3cb4e6);
			day.setTextColor(0xffffffff);
		} else {
			day.setBackgroundColor(0x00000000);
			day.setTextColor(0xff333333);
		}
		return convertView;
	}

}
