/*
 * Fetches the shops bound to the logged-in user and lists them, opening MenDianlActivity with the
 * tapped shop. onCreate reads the mobile number from the "userinfo" preferences, getShop posts it
 * to the Shop_Get service, and a successful response is passed to dealWith with code 200. dealWith
 * unwraps the XML-wrapped JSON, checks IsSuccess and turns the Rst array into ShopInfo objects
 * with Gson. The first batch creates the adapter and click handler; later batches are appended.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.ShopIdAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ShopInfo;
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



public class MyShopIdActivity extends Activity {
	private ListView lvListView;
	private ShopIdAdapter adpAdapter;
	private TextView mTVxieyi;
	private ImageView mImg;
	private String userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_shop);
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo",MODE_PRIVATE); 
		// An empty string is used when no username was stored, and the request is still sent with
		// it.
		userName = sharedPreferences.getString("username", "");
		// getShop runs before setView, so dealWith depends on setView having assigned lvListView
		// by the time a response is handled.
		getShop();
		setView();
	}

	private void getShop() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:6789/LOS.asmx/Shop_Get", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String json) {
						dealWith(200, json);
					}

					@Override
					public void ResponError(VolleyError volleyError) {

						// A network failure only shows a toast; the list stays empty and the
						// request is not retried.
						Toast.makeText(MyShopIdActivity.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();

					}
				});

	}

	private void setView() {
		lvListView = (ListView) findViewById(R.id.content_lvListView);
		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyShopIdActivity.this.finish();
			}
		});

	}

	/**
	 * Only code 200 is handled; any other code does nothing. Missing keys or malformed JSON throw
	 * inside the try and are only printed, leaving the list unchanged.
	 */
	public void dealWith(int code, String json) {
		switch (code) {
		case 200:
			try {
				JSONObject jsonObject = new JSONObject(
						VolleyUtils.parseXml(json));
				String IsSuccess = jsonObject.getString("IsSuccess");
				String ErrorMsg = jsonObject.getString("ErrorMsg");
				// IsSuccess is compared as text, so only the exact string "true" counts as
				// success; otherwise ErrorMsg is shown in an error HUD.
				if ("true".equals(IsSuccess)) {

					JSONArray res = jsonObject.getJSONArray("Rst");

					List<ShopInfo> clist = new ArrayList<ShopInfo>();

					Gson g = new Gson();
					Type type = new TypeToken<List<ShopInfo>>() {
					}.getType();
					List<ShopInfo> l = g.fromJson(res.toString(), type);
					for (ShopInfo vv : l) {
						clist.add(vv);
					}
					// The adapter and item listener are created only once; a later call appends to
					// the existing adapter instead of replacing its contents.
					if (adpAdapter == null) {
						adpAdapter = new ShopIdAdapter(this,
								clist, R.layout.listview_item_shopid);
						lvListView.setAdapter(adpAdapter);
						lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								ShopInfo mShopInfo = adpAdapter.getItem(position);
								Intent intent = new Intent();
								intent.putExtra("mShopInfo", mShopInfo);
								intent.setClass(MyShopIdActivity.this,
										MenDianlActivity.class);
								startActivity(intent);
							}
						});
					} else {
						adpAdapter.append(clist);
					}

				} else {
					SimpleHUD.showErrorMessage(this, ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

}
