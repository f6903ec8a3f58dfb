/*
 * Pays an order. onCreate reads the stored mobile and the bill extras, builds the views, then asks
 * the server for the pay types that fill the list. Every request goes through post, and its
 * numeric code tells dealWith which step a reply answers: 1 is the pay types, 2 asks whether a
 * wallet password exists, 3 checks that password and 4 is the payment itself. Wallet payments
 * chain 2, 3 and 4, while other types go straight to 4. A card or voucher picked in a child screen
 * is kept in fields that pay reads.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.PayTypeAdapter;
import com.fenvolor.washer.Adapter.VoucherInfoAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.EntivityCard;
import com.fenvolor.washer.entity.PayType;
import com.fenvolor.washer.entity.VoucherInfo;
import com.fenvolor.washer.pay.KeyboardUtil;
import com.fenvolor.washer.pay.ServerCardActivity;
import com.fenvolor.washer.pay.SetPayPwdActivity;
import com.fenvolor.washer.utlis.Const;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单付款：钱包（支付密码）、服务卡或第三方支付，可选一张优惠券。付款成功返回2003。
 */
public class PaymentActivity extends Activity {
	/**
	 * Codes compared with PayType.getCode(): the wallet needs a password check before paying, and
	 * the service card needs a chosen card.
	 */
	private static final String WALLET = "1";//钱包
	private static final String SERVER_CARD = "7";//服务卡
	/**
	 * Set by readExtras and onCreate, and subclasses change where billNo and price come from.
	 * userName is the stored mobile, or empty when none is saved.
	 */
	protected String billNo, price, userName;
	protected List<PayType> list = new ArrayList<PayType>();
	protected BaseAdapter adapter;
	private ListView mListView;
	private LinearLayout mPwdLayout, mPwdInput;
	private KeyboardUtil keyboardUtil;
	private PayType payType;//选中的付款方式
	private EntivityCard card;//选中的服务卡
	private VoucherInfo voucher;//选中的优惠券
	/**
	 * List position of the service-card row, kept while ServerCardActivity is open so
	 * onActivityResult can check that same row.
	 */
	private int cardPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		// userName must be read before getPayTypes, because every request sends it as mobile.
		// getPayTypes runs last because its reply sets an adapter on mListView, which setView
		// finds.
		userName = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", "");
		readExtras();
		setView();
		getPayTypes();
	}

	protected int layout() {
		return R.layout.activity_payment;
	}

	protected void readExtras() {
		billNo = getIntent().getStringExtra("num");
		price = getIntent().getStringExtra("Price");
	}

	protected BaseAdapter newAdapter(List<PayType> l) {
		return new PayTypeAdapter(this, l);
	}

	/**
	 * 选中一行，取消其他行；服务卡带上卡的折扣
	 */
	protected void check(int pos, String rebate) {
		// A non-null rebate means a service card came back, so the adapter gets the position
		// together with the card's rebate instead of a plain check.
		if (rebate != null) {
			((PayTypeAdapter) adapter).SetPos_Rebate(pos, rebate);
		} else {
			list.get(pos).setChecked(true);
			((PayTypeAdapter) adapter).reSetData(pos);
		}
	}

	protected void setView() {
		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.payment_price)).setText("¥" + price);
		mPwdLayout = (LinearLayout) findViewById(R.id.payment_pwd_layout);
		mPwdInput = (LinearLayout) findViewById(R.id.payment_pwd_input);
		findViewById(R.id.payment_voucher_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(PaymentActivity.this, YouHuiJuan.class);
				in.putExtra("falg", "useYouHui");
				// Request code 2 pairs with the voucher branch of onActivityResult, which also
				// requires result code 2.
				startActivityForResult(in, 2);
			}
		});
		mListView = (ListView) findViewById(R.id.payment_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any new choice hides the password pad, so a half-entered wallet password does
				// not carry over to another type.
				mPwdLayout.setVisibility(View.GONE);
				// The card row is neither checked nor stored as payType here. Both wait until a
				// card comes back with codes 199, so cancelling the card screen keeps the previous
				// choice.
				if (SERVER_CARD.equals(list.get(position).getCode())) {
					cardPos = position;
					Intent in = new Intent(PaymentActivity.this, ServerCardActivity.class);
					in.putExtra("number", billNo);
					startActivityForResult(in, 199);
				} else {
					check(position, null);
					payType = list.get(position);
				}
			}
		});
		findViewById(R.id.payment_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payType == null) {
					SimpleHUD.showInfoMessage(PaymentActivity.this, "请选择支付方式");
				} else if (WALLET.equals(payType.getCode())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobile", userName);
					map.put("token", "633333");
					post(Const.V_HASPAY_PWD_URL, map, 2);
				} else {
					pay();
				}
			}
		});
	}

	private void getPayTypes() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("billNo", billNo);
		map.put("mobile", userName);
		map.put("token", "123");
		post(Const.PAY_TYPE_GET_URL, map, 1);
	}

	/**
	 * 输入支付密码
	 */
	private void inputPwd() {
		mPwdLayout.setVisibility(View.VISIBLE);
		// The keyboard is built only once, and its listener sends the finished password for
		// checking as step 3. Later calls only click the input so the pad shows again.
		if (keyboardUtil == null) {
			keyboardUtil = new KeyboardUtil(this, this, mPwdInput, new KeyboardUtil.InputFinishListener() {
				@Override
				public void inputHasOver(String onclickStr) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobile", userName);
					map.put("payPwd", onclickStr);
					map.put("token", "633333");
					post(Const.CheckPayPwd_URL, map, 3);
				}
			});
		} else {
			mPwdInput.performClick();
		}
	}

	private void pay() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("billNo", billNo);
		map.put("mobile", userName);
		map.put("payType", payType.getCode());
		map.put("money", price);
		// payType becomes the card row only in onActivityResult, right after card is set, so card
		// is non-null whenever this branch runs.
		if (SERVER_CARD.equals(payType.getCode())) {
			map.put("cardNo", card.getCardNo());
		}
		if (voucher != null) {
			map.put("voucherNo", voucher.getVoucherNo());
		}
		map.put("token", "123");
		post(Const.ORDER_PAY_URL, map, 4);
	}

	/**
	 * The code is captured for the callback so dealWith knows which step answered. A network error
	 * only shows a toast and leaves every field as it was.
	 */
	private void post(String url, Map<String, String> map, final int code) {
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(url, map, new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {
				dealWith(code, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(PaymentActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
			}
		});
	}

	private void dealWith(int code, String json) {
		try {
			// Each reply must carry IsSuccess and ErrorMsg. If either is missing, getString throws
			// and the catch below drops the reply with only a stack trace.
			JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
			String isSuccess = jo.getString("IsSuccess");
			String errorMsg = jo.getString("ErrorMsg");
			switch (code) {
			case 1://付款方式
				if ("true".equals(isSuccess)) {
					List<PayType> l = new Gson().fromJson(jo.getJSONArray("Rst").toString(), new TypeToken<List<PayType>>(){}.getType());
					// Rows are appended, so a second pay-type reply would add them again. The
					// fresh adapter wraps the same list that check and the click handler index.
					list.addAll(l);
					adapter = newAdapter(list);
					mListView.setAdapter(adapter);
				} else {
					SimpleHUD.showErrorMessage(this, errorMsg);
				}
				break;
			case 2://是否设置了支付密码
				// On success, Rst is read as a boolean: true opens the password pad, and false
				// sends the user off to set a password first.
				if (!"true".equals(isSuccess)) {
					SimpleHUD.showErrorMessage(this, errorMsg);
				} else if (jo.getBoolean("Rst")) {
					inputPwd();
				} else {
					Toast.makeText(this, "请先设置支付密码", Toast.LENGTH_LONG).show();
					startActivity(new Intent(this, SetPayPwdActivity.class));
				}
				break;
			case 3://校验支付密码
				if ("true".equals(isSuccess)) {
					mPwdLayout.setVisibility(View.GONE);
					pay();
				} else {
					SimpleHUD.showErrorMessage(this, errorMsg);
				}
				break;
			case 4://付款
				if ("true".equals(isSuccess)) {
					Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
					setResult(2003);
					finish();
				} else if (WALLET.equals(payType.getCode()) || SERVER_CARD.equals(payType.getCode())) {
					// A failed wallet or card payment shows the server's message. For any other
					// type, a failed reply is reported only as an unfinished payment.
					SimpleHUD.showErrorMessage(this, errorMsg);
				} else {
					Toast.makeText(this, "支付未完成", Toast.LENGTH_LONG).show();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. The card screen answers 199 with the chosen card, and the voucher
		// screen answers 2 with a voucher that may be null, meaning no voucher.
		if (requestCode == 199 && resultCode == 199) {
			card = (EntivityCard) data.getSerializableExtra("EntivityCard");
			check(cardPos, card.getRebate());
			payType = list.get(cardPos);
		} else if (requestCode == 2 && resultCode == 2) {
			voucher = (VoucherInfo) data.getSerializableExtra("voucherInfo");
			TextView tv = (TextView) findViewById(R.id.payment_voucher);
			if (voucher == null) {
				tv.setText("不使用");
			} else {
				// Only entries 0 and 2 of the returned array are used. When they are equal the
				// label is entry 0 alone; otherwise it is entry 0, a space, entry 2 and 元.
				String[] vinfo = new VoucherInfoAdapter(this, null, 0).getVoucherName(voucher, new LinearLayout(this), tv, tv, tv);
				tv.setText(vinfo[2].equals(vinfo[0]) ? vinfo[0] : vinfo[0] + " " + vinfo[2] + "元");
			}
		}
	}
}
