/*
 * Fills each garment row of an order's detail with name, colour, price, remark and state; a
 * missing colour or remark shows 暂无, and the state text comes from
 * ClothDetialsAdapter.getStatesName.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.UserClothInfo;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

/**
 * 订单详情的衣物列表：名称、颜色、价格、备注（瑕疵）和衣物状态
 */
public class OrderClothAdapter extends CommonAdapter<UserClothInfo> {

	public OrderClothAdapter(Context context, List<UserClothInfo> list) {
		super(context, list, R.layout.order_cloth_item);
	}

	@Override
	public void conver(ViewHolder holder, UserClothInfo cloth) {
		holder.setText(R.id.order_cloth_item_name, cloth.getClothName());
		holder.setText(R.id.order_cloth_item_color, "颜色：" + orNone(cloth.getClothColor()));
		// The price is shown as the server's text followed by 元, with no number formatting.
		holder.setText(R.id.order_cloth_item_price, cloth.getPrice() + "元");
		holder.setText(R.id.order_cloth_item_remark, "备注：" + orNone(cloth.getRemark()));
		holder.setText(R.id.order_cloth_item_state, ClothDetialsAdapter.getStatesName(cloth.getClothState()));
	}

	/**
	 * The server sends an empty text, or null (read by getString as "null"), when there is no value.
	 */
	private String orNone(String s) {
		// Only the exact texts "null" and "" are replaced; a value made of spaces is shown as it
		// is.
		if (s.equals("null") || s.equals("")) {
			return "暂无";
		}
		return s;
	}
}
