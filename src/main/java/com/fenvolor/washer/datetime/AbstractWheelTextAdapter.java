package com.fenvolor.washer.datetime;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器的基类：每项用 itemResource 布局，把 getItemText 的文字放进其中的 TextView
 * （itemTextResource 为 0 时，布局本身就是那个 TextView，否则没有可放的就由子类自己设置）
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 第 index 项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			textView.setText(getItemText(index));
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	private TextView getTextView(View view) {
		if (itemTextResourceId == 0) {
			return view instanceof TextView ? (TextView) view : null;
		}
		return (TextView) view.findViewById(itemTextResourceId);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
