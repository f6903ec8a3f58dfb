/*
 * Binds payment types to rows through CommonAdapter using the layout id passed to the constructor.
 * conver fills each row's payway_title with the type name and sets payway_icon to the type's image
 * resource.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.PayType;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

public class PayTypeAdapter2 extends CommonAdapter<PayType>{

	public PayTypeAdapter2(Context c, List<PayType> dates, int layoutId) {
		super(c, dates, layoutId);
		
	}

	@Override
	public void conver(ViewHolder holder, PayType data) {
		
		holder.setText(R.id.payway_title, data.getTypeName());
		ImageView iv = (ImageView) holder.getView(R.id.payway_icon);
		iv.setImageResource(data.getImg());
	}

}
