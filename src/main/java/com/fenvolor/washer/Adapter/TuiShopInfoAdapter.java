/*
 * Backs a list of featured shops with BaseAdapter, keeping its own item list that callers empty
 * with clear or extend with append, both of which trigger a redraw. getView reuses recycled rows
 * and sets each row's image and name.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.TuiShopInfo;
import com.fenvolor.washer.utlis.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠重磅
 */
public class TuiShopInfoAdapter  extends BaseAdapter{
	
	private Context context = null;
	private List<TuiShopInfo> datas = null;
	
	/**
	 * A null list is replaced by an empty one, so datas is not null afterwards and clear, append
	 * and getView can use it directly.
	 */
	public TuiShopInfoAdapter(Context context, List<TuiShopInfo> datas) {
		if (datas != null) {
			this.datas = datas;
		} else {
			this.datas = new ArrayList<TuiShopInfo>();
		}
		this.context = context;
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * New items go after the existing ones; a null argument adds nothing but still triggers a
	 * refresh.
	 */
	public void append(List<TuiShopInfo> datas) {
		if (datas != null) {
			System.out.println("adapter内的数据："+datas.size());
			this.datas.addAll(datas);
			System.out.println("adapter内的数据："+this.datas.size());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup layout = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			layout = (ViewGroup) inflater.inflate(R.layout.tui_mendian_item,
					parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}

		TuiShopInfo t = datas.get(position);

			ImageView mImag = (ImageView)layout.findViewById(R.id.fnt_home_tui_img);
			TextView tvComment = (TextView) layout.findViewById(R.id.home_tui_text);

			// Open entries take their image from Const.img_has, indexed by row position, so that
			// array needs an entry for every row position. Other entries use the item's own image
			// resource.
			if (t.isOpen()) {
				mImag.setBackgroundResource(Const.img_has[position]);
				tvComment.setText(t.getName());
			} else {
				mImag.setBackgroundResource(t.getImg());
				tvComment.setText(t.getName());
			}

			// A fresh holder is attached as the tag on every call, whether the row was inflated or
			// recycled.
			ViewHolder holder = new ViewHolder();
			holder.img = mImag;
			holder.tvComment = tvComment;

			layout.setTag(holder);

		return layout;
	}

	public static class ViewHolder {
		public ImageView img = null;
		public TextView tvComment = null;
	}

}
