/*
 * Supports adapter getView: get inflates a row only when there is no convertView and stores the
 * holder as the row's tag, so a recycled row returns the same holder with its cached child
 * lookups. A convertView passed in must have been created here, because its tag is cast to
 * ViewHolder. Each child id is looked up once per row, and setText returns the holder so calls can
 * be chained.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用的ViewHolder：一行布局的View与其子View的缓存，保存在行View的tag里
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConverView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// Inflated against the parent without attaching, so the row gets the parent's layout
		// params.
		mConverView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConverView.setTag(this);
	}

	/**
	 * 没有可复用的行时新建，否则取出行里保存的ViewHolder并更新位置
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A recycled row now shows another item, so the stored position is updated.
		holder.mPosition = position;
		return holder;
	}

	/**
	 * 按id取子View，取过的缓存起来
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConverView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast; a wrong T fails where the caller assigns the result.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public View getmConverView() {
		return mConverView;
	}

	public int getmPosition() {
		return mPosition;
	}
}
