/*
 * Runs the same payment flow as PaymentActivity for tailoring and custom-made bookings. It swaps
 * in its own layout, extra keys, list adapter and row checking, and shows the cloth type after the
 * inherited views are set up.
 */
package com.fenvolor.washer.view;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolor.washer.Adapter.MrlPayTypeAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.PayType;

import java.util.List;

/**
 * 改衣、成衣订制预约单付款：付款流程同PaymentActivity，金额和单号来自预约下单。
 */
public class MrlPaymentActivity extends PaymentActivity {

	@Override
	protected int layout() {
		return R.layout.activity_mrl_payment;
	}

	@Override
	protected void readExtras() {
		// The bill number is read from the "type" extra rather than "num", and the price from
		// lower-case "price", so callers must pass these keys.
		billNo = getIntent().getStringExtra("type");
		price = getIntent().getStringExtra("price");
	}

	@Override
	protected BaseAdapter newAdapter(List<PayType> l) {
		return new MrlPayTypeAdapter(this, l);
	}

	@Override
	protected void check(int pos, String rebate) {
		// The rebate is ignored here, so a service-card row is marked checked the same way as any
		// other row.
		list.get(pos).setChecked(true);
		((MrlPayTypeAdapter) adapter).reSetData(pos);
	}

	@Override
	protected void setView() {
		super.setView();
		((TextView) findViewById(R.id.mrl_payment_cloth_type)).setText(getIntent().getStringExtra("cloth_type"));
	}
}
