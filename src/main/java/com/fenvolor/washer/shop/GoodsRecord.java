/*
 * Lists the cart records of the stored user. onCreate reads the username and sends one request for
 * page 1 with a page size of 30, then wires the views. dealWith unwraps the reply, flattens the
 * ShopDetails arrays of all records into one list and hands it to GoodRecordsAdapter. The adapter
 * is created on the first reply, and later replies are appended to it.
 */
package com.fenvolor.washer.shop;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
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

public class GoodsRecord extends Activity {
	private ListView lvListView;
	private String userName;
	private GoodRecordsAdapter adpAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goodrecords);
		SharedPreferences mySharePreferences = getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		// The empty-string default means the request always carries a "mobile" value, even without
		// a stored login.
		userName = mySharePreferences.getString("username", "");
		getData();
		initView();

	}
	private void getData() {
		Map<String,String> map=new HashMap<String, String>();
		map.put("mobile",userName);
		map.put("pageNo","1");
		map.put("pageSize","30");
		map.put("token","123");
		VolleyRequest.getVolley(GoodsRecord.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Cart_Record", map, new VolleyInterface() {
			@Override
			public void ResponseResult(String response) {
				dealWith(200,response);
			}

			@Override
			public void ResponError(VolleyError error) {
				// A network error only shows a toast, and the list stays empty.
				Toast.makeText(GoodsRecord.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
			}
		});
	}
	private void initView(){
        lvListView=(ListView)this.findViewById(R.id.content_lvListView);
		this.findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void dealWith(int whichRequestCode,String response){
		switch (whichRequestCode){
			case 200:
				List<ShopDetails> slist=new ArrayList<>();
				try {
					JSONObject jo = new JSONObject(VolleyUtils.parseXml(response));
					String isSuccess = jo.getString("IsSuccess");
					String errorMsg = jo.getString("ErrorMsg");
					if ("true".equals(isSuccess)) {
						JSONArray arr = jo.getJSONArray("Rst");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject item = arr.getJSONObject(i);
							// Each record in "Rst" holds its own "ShopDetails" array. All of those
							// arrays are merged into one list, so the boundaries between records
							// are not kept.
							JSONArray array = item.getJSONArray("ShopDetails");
							Gson g = new Gson();
							Type type = new TypeToken<List<ShopDetails>>() {
							}.getType();
							List<ShopDetails> s = g.fromJson(array.toString(),type);
							for(ShopDetails ss:s){
								// Each parsed item is rebuilt through the ShopDetails constructor
								// with false as the first argument, keeping only the fields passed
								// here.
								ShopDetails sss=new ShopDetails(false,ss.getGoodsID(),ss.getName(),ss.getImage(),ss.getScore(),ss.getComment(),ss.getCount(), ss.getIsActual(),ss.getLimitCount());
								slist.add(sss);
							}
						}
						// This uses lvListView, so initView must have run before any reply is
						// handled.
						if (adpAdapter==null) {
							adpAdapter=new GoodRecordsAdapter(GoodsRecord.this, slist);
							lvListView.setAdapter(adpAdapter);
						}else{
							adpAdapter.append(slist);
						}
					} else {
						SimpleHUD.showErrorMessage(GoodsRecord.this, errorMsg);
					}
				} catch (Exception e) {
					// Any parse failure is only printed, and the list is left as it was.
					e.printStackTrace();
				}
				break;
		}
	}
}
