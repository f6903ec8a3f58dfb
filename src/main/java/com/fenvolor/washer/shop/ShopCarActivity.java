/*
 * Shows the user's cart in a grid and lets them either check out or edit and delete items.
 * onCreate loads the cart from Cart_Get. dealWith code 200 copies the items into slist, binds them
 * to DemoAdapter and shows the point total from jisuan. btnStates switches between -1 (checkout
 * mode) and 1 (edit mode): the edit button toggles it, and the shared checkOut button either
 * deletes or checks out depending on it. Leaving edit mode, or deleting, sends item changes to
 * Cart_Edit. Every server reply comes back through dealWith with its own code: 200 load, 201
 * checkout, 203 edit.
 */
package com.fenvolor.washer.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.EditGoodsInfo;
import com.fenvolor.washer.entity.ShopDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCarActivity extends Activity implements AdapterView.OnItemClickListener {
	private GridView lvListView;
	private LinearLayout lay_checkout, lay_totalCount;
	private CheckBox checkAll;
	private TextView edit, tvTotalPrice, checkOut;

	/**
	 * btnStates is -1 for checkout mode and 1 for edit mode; totalNum keeps the last total
	 * computed by the adapter.
	 */
	private int totalNum, btnStates = -1;
	private DemoAdapter adpAdapter;
	/**
	 * Items from the last Cart_Get reply; the checkout path scans this list, not the adapter.
	 */
	List<ShopDetails> slist = new ArrayList<ShopDetails>();
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcars);
		userName = getSharedPreferences("userinfo", Activity.MODE_PRIVATE).getString("username", "");
		initView();
		// The cart is requested once, when the activity is created.
		getCarShop();
	}

	private void getCarShop() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Cart_Get", map,
				new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {
				dealWith(200, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {

				Toast.makeText(ShopCarActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	private void checkOutCar() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Cart_Checkout", map,
				new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {
				dealWith(201, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {

				Toast.makeText(ShopCarActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	private void initView() {
		checkAll = (CheckBox) findViewById(R.id.cb_all_CheckBox);
		lay_checkout = (LinearLayout) findViewById(R.id.lay_checkout);
		lay_totalCount = (LinearLayout) findViewById(R.id.lay_totalCount);
		checkAll = (CheckBox) findViewById(R.id.cb_all_CheckBox);
		edit = (TextView) findViewById(R.id.edit);
		tvTotalPrice = (TextView) findViewById(R.id.totalPrice);
		checkOut = (TextView) findViewById(R.id.checkOut);

		lvListView = (GridView) findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(this);
		if (btnStates == -1) {
			checkOut.setText("结算");
		}
		// The delete bar is visible only in edit mode, and the total bar only outside it; the edit
		// handler swaps the two.
		lay_checkout.setVisibility(View.GONE);

		setListener();
	}

	private void setListener() {
		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (btnStates == -1) {
					edit.setText("完成");
					btnStates = 1;
					checkOut.setText("删除");
					lay_checkout.setVisibility(View.VISIBLE);
					lay_totalCount.setVisibility(View.GONE);

					// adpAdapter stays null until the first successful Cart_Get reply, so toggling
					// before that changes only the labels.
					if (adpAdapter != null) {
						adpAdapter.edit();
						adpAdapter.layOut();
					}

				} else if (btnStates == 1) {
					edit.setText("编辑");
					btnStates = -1;
					checkOut.setText("结算");
					lay_checkout.setVisibility(View.GONE);
					lay_totalCount.setVisibility(View.VISIBLE);

					if (adpAdapter != null) {
						adpAdapter.editFinish();
						adpAdapter.layIn();
						// On leaving edit mode the total is recomputed before delGoods runs, and
						// then the adapter's edit JSON is posted to Cart_Edit; that reply only
						// reports failures.
						totalNum = adpAdapter.jisuan();
						tvTotalPrice.setText(totalNum + "积分");
						adpAdapter.delGoods();
						uodateCount(adpAdapter.getEditJson());
					}
				}
			}
		});
		checkOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnStates == 1) {
					// In edit mode the same button deletes the checked items instead of checking
					// out.
					del();
				} else if (btnStates == -1) {
					boolean isActual = false;
					// If even one item's IsActual is "true", the user is sent to SetGoodsAdress,
					// which runs its own Cart_Checkout; the purchase-limit check below is skipped
					// on that path.
					for (ShopDetails s : slist) {
						if (s.getIsActual().equals("true")) {
							isActual = true;
							break;
						}
					}
					if (isActual) {
						Intent i = new Intent(ShopCarActivity.this, SetGoodsAdress.class);
						startActivity(i);
						return;
					}
					// An empty string means every item is within its limit; otherwise the message
					// is shown and checkout stops.
					String res = checkIsLengal(slist);
					if (!"".equals(res)) {
						SimpleHUD.showErrorMessage(ShopCarActivity.this, res);
						return;
					}
					checkOutCar();
				}
			}

		});
		checkAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Select-all has no effect before the cart has loaded.
				if (adpAdapter == null) {
					return;
				}
				if (checkAll.isChecked()) {
					adpAdapter.configCheckMap(true);
				} else {
					adpAdapter.configCheckMap(false);
				}
			}
		});
	}

	/**
	 * Compares each item's count with its limit, both parsed as integers. The loop does not stop
	 * early, so the message names the last item over its limit. For example, count "3" with limit
	 * "2" gives name + "限购2件".
	 */
	private String checkIsLengal(List<ShopDetails> l) {
		String result = "";
		for (ShopDetails s : l) {
			if (Integer.parseInt(s.getCount()) > Integer.parseInt(s.getLimitCount())) {
				result = s.getName() + "限购" + s.getLimitCount() + "件";
			}
		}
		return result;
	}

	/**
	 * Sends the changed items as a JSON string in goodsList; the reply goes to dealWith code 203,
	 * which shows only failures.
	 */
	protected void uodateCount(String goodJsonString) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("goodsList", goodJsonString);
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Cart_Edit", map,
				new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {
				dealWith(203, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {

				Toast.makeText(ShopCarActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemLayout, int position, long id) {
		// Tapping anywhere on a row toggles its checkbox, but only for rows tagged with a
		// DemoAdapter.ViewHolder.
		if (itemLayout.getTag() instanceof DemoAdapter.ViewHolder) {
			DemoAdapter.ViewHolder holder = (DemoAdapter.ViewHolder) itemLayout.getTag();
			holder.cbCheck.toggle();
		}
	}

	public void del() {
		if (adpAdapter == null) {
			return;
		}
		// The check map is keyed by positions from before any removal, while adapter positions
		// shrink as items are removed.
		Map<Integer, Boolean> map = adpAdapter.getCheckMap();
		int count = adpAdapter.getCount();
		List<EditGoodsInfo> editgoodList = new ArrayList<EditGoodsInfo>();
		for (int i = 0; i < count; i++) {
			// shift back by the number of items already removed from the adapter
			int position = i - (count - adpAdapter.getCount());
			// Example: with 4 items where 0 and 2 are checked, i=0 removes position 0; at i=2 the
			// adapter holds 3 items, so position is 2-1=1, which is the former item 2.
			if (map.get(i) != null && map.get(i)) {
				ShopDetails s = (ShopDetails) adpAdapter.getItem(position);
				// A checked item that cannot be removed stays in the list, and its check entry is
				// set to false.
				if (s.isCanRemove()) {
					adpAdapter.getCheckMap().remove(i);
					adpAdapter.remove(position);
					// A removed item is reported to the server with count "0", so Cart_Edit
					// receives it as an edit rather than as a separate delete call.
					s.setCount("0");
					System.out.println("选择的物品：" + s.getName());
					editgoodList.add(new EditGoodsInfo(s.getGoodsID(), s.getCount()));
				} else {
					map.put(position, false);
				}
			}
		}
		// The grid is refreshed once, after all removals, and then the whole batch is sent in a
		// single Cart_Edit request.
		adpAdapter.notifyDataSetChanged();
		uodateCount(new Gson().toJson(editgoodList));
	}

	/**
	 * Each branch passes the body through VolleyUtils.parseXml, then reads IsSuccess as a string
	 * and treats only "true" as success. Parse errors are only printed.
	 */
	private void dealWith(int code, String json) {
		switch (code) {
		case 200:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONObject jsonres = jo.getJSONObject("Rst");
					JSONArray arr = jsonres.getJSONArray("ShopDetails");
					Gson g = new Gson();
					Type type = new TypeToken<List<ShopDetails>>() {
					}.getType();
					for (ShopDetails s : (List<ShopDetails>) g.fromJson(arr.toString(), type)) {
						ShopDetails ss = new ShopDetails(false, s.getGoodsID(), s.getName(), s.getImage(), s.getScore(),
								s.getComment(), s.getCount(), s.getIsActual(), s.getLimitCount());
						slist.add(ss);
					}
					// The first reply creates the adapter and binds it to the grid; a later reply
					// appends to the existing adapter instead.
					if (adpAdapter == null) {
						adpAdapter = new DemoAdapter(this, slist);
						lvListView.setAdapter(adpAdapter);
					} else {
						adpAdapter.append(slist);
					}
					// The total is shown as points ("积分") right after loading.
					totalNum = adpAdapter.jisuan();
					tvTotalPrice.setText(totalNum + "积分");
				} else
					SimpleHUD.showErrorMessage(this, errorMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 201:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					SimpleHUD.showSuccessMessage(ShopCarActivity.this, "兑换成功");
					// A successful checkout closes the cart screen.
					finish();
				} else
					SimpleHUD.showErrorMessage(this, errorMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 203:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				// A successful edit stays silent, because the list has already been updated
				// locally.
				if (!"true".equals(isSuccess)) {
					SimpleHUD.showErrorMessage(this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
