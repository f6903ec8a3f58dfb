/*
 * Runs a three-step top-up. onCreate requests the pay types, a tap on a type requests a bill
 * number for the entered amount, and that bill number starts the recharge call. All three requests
 * go through post, whose callback passes a step code (1, 2 or 3) to dealWith so that one parser
 * handles every reply. The chosen payType and money are kept in fields between steps. After step 3
 * the activity returns result 100 and finishes, whether or not the payment succeeded.
 */
package com.fenvolor.washer.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.PayTypeAdapter2;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.EntivityCard;
import com.fenvolor.washer.entity.PayType;
import com.fenvolor.washer.utlis.Const;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包（qianbao）或线上卡（xianshangka）充值：选支付方式后取充值单号再充值，结束时返回100刷新卡列表。
 */
public class RechargeActivity extends Activity {
	private EntivityCard card;
	private String type, userName, money;
	private PayType payType;
	private EditText mMoney;
	private ListView mListView;
	private PayTypeAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// setView reads card for every type, including the wallet, whose balance it shows, so the
		// caller must always supply this extra.
		card = (EntivityCard) getIntent().getSerializableExtra("EntivityCard");
		type = getIntent().getStringExtra("type");
		// Empty when no user name is stored; the requests are still sent with it.
		userName = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", "");
		setView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "123");
		post(Const.PAY_TYPE_GET, map, 1);
	}

	private void setView() {
		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView mCard = (TextView) findViewById(R.id.recharge_card);
		mCard.setText(("qianbao".equals(type) ? "钱包" : "卡号：" + card.getCardNo()) + "  余额：" + card.getRemain());
		mMoney = (EditText) findViewById(R.id.recharge_money);
		mListView = (ListView) findViewById(R.id.recharge_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// money is kept in a field because recharge reads it only after the bill-number
				// reply arrives.
				money = mMoney.getText().toString().trim();
				if ("".equals(money)) {
					SimpleHUD.showInfoMessage(RechargeActivity.this, "请输入充值金额");
					return;
				}
				// Kept for step 3, which sends its code as payType.
				payType = adapter.getItem(position);
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", userName);
				map.put("money", money);
				map.put("token", "123");
				post(Const.GetRechargeBillNo_URL, map, 2);
			}
		});
	}

	private void recharge(String billNo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("billNo", billNo);
		map.put("mobile", userName);
		map.put("money", money);
		map.put("payType", payType.getCode());
		String url = Const.RECHANGE_URL;
		// Online cards use their own endpoint and also send the card number; every other type,
		// including the wallet, uses RECHANGE_URL.
		if ("xianshangka".equals(type)) {
			url = Const.SERVER_CARD_RECHARGE_URL;
			map.put("cardNo", card.getCardNo());
		}
		map.put("token", "633333");
		post(url, map, 3);
	}

	private void post(String url, Map<String, String> map, final int code) {
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(url, map, new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {
				// code is captured for each request, so each reply is routed back to the step that
				// sent it.
				dealWith(code, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				// A network error only shows a toast: the activity stays open and no step
				// advances.
				Toast.makeText(RechargeActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
			}
		});
	}

	private void dealWith(int code, String json) {
		try {
			// The reply is first passed through VolleyUtils.parseXml and the result is read as
			// JSON; if IsSuccess or ErrorMsg is missing, getString throws, the catch below
			// swallows it, and the screen stays as it is.
			JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
			String isSuccess = jo.getString("IsSuccess");
			String errorMsg = jo.getString("ErrorMsg");
			switch (code) {
			case 1://支付方式
				if ("true".equals(isSuccess)) {
					// Here Rst is a JSON array, read into PayType objects by Gson; the TypeToken
					// is needed to carry the generic list type.
					List<PayType> l = new Gson().fromJson(jo.getJSONArray("Rst").toString(), new TypeToken<List<PayType>>(){}.getType());
					adapter = new PayTypeAdapter2(this, l, R.layout.recharge_payway_item);
					mListView.setAdapter(adapter);
				} else {
					SimpleHUD.showErrorMessage(this, errorMsg);
				}
				break;
			case 2://充值单号
				if ("true".equals(isSuccess)) {
					// Here Rst is the bill number as a string, and receiving it starts step 3 at
					// once.
					recharge(jo.getString("Rst"));
				} else {
					SimpleHUD.showErrorMessage(this, errorMsg);
				}
				break;
			case 3://充值
				if ("true".equals(isSuccess)) {
					Toast.makeText(this, "充值成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "支付未完成，余额未变", Toast.LENGTH_LONG).show();
				}
				// Result 100 is set on both outcomes, so the caller refreshes the card list either
				// way.
				setResult(100);
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
