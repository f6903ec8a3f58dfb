/*
 * Grid of day labels for picking a booking date; only the row whose position equals selectIndex is
 * drawn highlighted.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.Arrays;

/**
 * 预约日期表格：显示接下来几天的日号，选中的一天高亮。开始时选中第一天（今天）。
 */
public class SetDateTimeAdapter extends CommonAdapter<String> {

	private int selectIndex = 0;

	public SetDateTimeAdapter(Context context, String[] days) {
		super(context, Arrays.asList(days), R.layout.set_date_time_item);
	}

	/**
	 * 设置选中的位置，调用者随后刷新列表
	 */
	public void setSelectIndex(int position) {
		selectIndex = position;
	}

	@Override
	public void conver(ViewHolder holder, String day) {
		TextView tv = holder.getView(R.id.set_date_time_item_day);
		tv.setText(day);
		// Both branches set the background and the text colour, so a row's view never keeps the
		// highlight it was given for another position.
		if (holder.getmPosition() == selectIndex) {
			tv.setBackgroundColor(0xff3cb4e6);
			tv.setTextColor(0xffffffff);
		} else {
			tv.setBackgroundColor(0x00000000);
			tv.setTextColor(0xff333333);
		}
	}

}
