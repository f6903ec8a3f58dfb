/*
 * Shows the user's shops as rows of name and address; append adds a further page of shops after
 * the rows already shown and refreshes the list.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

/**
 * 我的门店列表，显示门店的名称和地址
 */
public class ShopIdAdapter extends CommonAdapter<ShopInfo> {

	public ShopIdAdapter(Context context, List<ShopInfo> dates, int layoutId) {
		super(context, dates, layoutId);
	}

	public void append(List<ShopInfo> list) {
		// Existing rows stay in place and nothing is de-duplicated, so a shop sent twice appears
		// twice.
		mDates.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void conver(ViewHolder holder, ShopInfo shopInfo) {
		holder.setText(R.id.shopid_item_name, shopInfo.getName());
		holder.setText(R.id.shopid_item_address, shopInfo.getAddress());
	}

}
