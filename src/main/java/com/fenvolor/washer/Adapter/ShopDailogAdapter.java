/*
 * Binds one shop to a list row with its name, address, a pricing line and a logo chosen by shop
 * type. The row's phone icon opens a dialog built by MakePhone, and confirming that dialog starts
 * a call.
 */
package com.fenvolor.washer.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.utlis.MakePhone;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

/**
 * 详细门店信息，显示门店的名称，地址，电话
 */
public class ShopDailogAdapter extends CommonAdapter<ShopInfo> {
	/**
	 * @param context
	 * @param dates
	 * @param layoutId
	 */
	public ShopDailogAdapter(Context context, List<ShopInfo> dates, int layoutId) {
		super(context, dates, layoutId);
	}

		@Override
		public void conver(ViewHolder holder, final ShopInfo shopInfo) {
			shopInfo.getOpenTime().split(" ")[1].split(":");// 结果未使用
			shopInfo.getCloseTime().split(" ")[1].split(":");
			holder.setText(R.id.shop_mendian_tvName, shopInfo.getName());
			holder.setText(R.id.shop_mendian_tvComment, "地        址:" + shopInfo.getAddress());
			// When the minimum order is "0", both amounts are listed plainly; any other minimum is
			// shown as a notice that orders under it are charged the delivery fee.
			if (shopInfo.getLowestPrice().equals("0")) {
				holder.setText(R.id.shop_mendian_tvDistance_tv,
						"最低消费额：" + shopInfo.getLowestPrice()  + "元 ，"
								+" 上门费：" + shopInfo.getPostPrice()+"元");
			} else {
				holder.setText(
						R.id.shop_mendian_tvDistance_tv,
						"提        示:订单未满" + shopInfo.getLowestPrice()
								+ "元，将收取上门费" + shopInfo.getPostPrice()+"元");
			}
			// The default logo is set first and then set again by type: "0" keeps it, and any
			// other type switches to the second logo.
			ImageView view = holder.getView(R.id.shop_fnt_home_tui_img);
			view.setImageResource(R.drawable.fnt_logo);
			if (shopInfo.getType().equals("0")) {
				view = holder.getView(R.id.shop_fnt_home_tui_img);
				view.setImageResource(R.drawable.fnt_logo);
			} else {
				view = holder.getView(R.id.shop_fnt_home_tui_img);
				view.setImageResource(R.drawable.mnl_logo);
			}
			ImageView phone = holder.getView(R.id.shop_mendian_tvscore);
			phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is shown before its confirm button is looked up. Confirming sends
					// a CALL intent with a tel: URI for the shop phone, which dials directly and
					// needs the call permission, then closes the dialog.
					final AlertDialog dialog = MakePhone.showMakePhone(mContext,
							R.layout.makephone, shopInfo.getPhone());
					dialog.show();
					dialog.findViewById(R.id.fnt_updata_ok).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.CALL");
									intent.setData(Uri.parse("tel:"
											+ shopInfo.getPhone()));
									mContext.startActivity(intent);
									dialog.dismiss();
								}
							});
				}
			});
		}
	}
