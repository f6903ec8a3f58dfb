/*
 * Shows clothing categories as rows made of an image decoded from stored bytes and a name. The
 * constructor keeps the caller's list, or an empty one for null. removeItem and addInfo change
 * that list and redraw. getView reuses rows through a ViewHolder tag.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ClothEntity2;
import com.fenvolor.washer.utlis.BitmapUtils;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

public class ClotingTypeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This initial empty list is always replaced in the constructor.
	 */
	private List<ClothEntity2> mlist = new ArrayList<ClothEntity2>();
	private LayoutInflater inflater;

	public ClotingTypeAdapter(Context context, List<ClothEntity2> mlist) {
		this.context = context;
		if (mlist != null) {
			this.mlist = mlist;
		} else {
			this.mlist = new ArrayList<ClothEntity2>();
		}
		inflater = LayoutInflater.from(context);
	}

	public void removeItem(int pos) {
		mlist.remove(pos);
		notifyDataSetChanged();
	}

	/**
	 * Entries are appended to the held list. A null argument instead replaces it with an empty
	 * list, so the view redraws with no rows.
	 */
	public void addInfo(List<ClothEntity2> mlist) {
		if (mlist != null) {
			this.mlist.addAll(mlist);
		} else {
			this.mlist = new ArrayList<ClothEntity2>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.clothes_category_item, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.fnt_clothes_category_img);
			holder.content = (TextView) convertView.findViewById(R.id.fnt_clothes_category_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ClothEntity2 cloth = mlist.get(position);
		holder.content.setText(cloth.getName());
		if (cloth.getPhoto() != null) {
			// The byte array is turned into a Bitmap by BitmapUtils.loadBitmap before it is set.
			byte[] photo = cloth.getPhoto();
			Bitmap bitmap = BitmapUtils.loadBitmap(photo);
			holder.photo.setImageBitmap(bitmap);
		}else{
			holder.photo.setBackgroundResource(R.drawable.ic_launcher);
			SimpleHUD.showErrorMessage(context, "此门店没有该类型的服务");		
		}
		return convertView;
	}

	class ViewHolder {
		ImageView photo;
		TextView content;

	}
}
