/*
 * Base for wheel adapters whose items are single TextViews: a subclass supplies only getItemText,
 * and this class inflates or reuses the view and sets its text, with blank text for empty slots.
 */
package com.fenvolor.washer.datetime;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器的基类：每项是 itemResource 布局（一个 TextView），显示 getItemText 的文字。
 * 项的文字不会变，所以不通知数据变化。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private LayoutInflater inflater;
	private int itemResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.itemResourceId = itemResource;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 第 index 项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView, parent);
		textView.setText(getItemText(index));
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView, parent);
		// Empty slots use the same layout as real items, only with no text.
		textView.setText("");
		return textView;
	}

	/**
	 * Inflates itemResourceId with the parent only for layout parameters and does not attach it;
	 * the root of that layout must be a TextView, because the result is cast.
	 */
	private TextView getTextView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		return (TextView) convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
