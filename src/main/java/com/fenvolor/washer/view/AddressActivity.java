/*
 * Shows the logged-in user's saved addresses and lets them add, edit, delete or pick one. onCreate
 * reads the username from the "userinfo" preferences, binds the views and fetches the list only
 * when a username exists. Every server call posts a form map through VolleyRequest and hands the
 * reply to dealWith with a code: 200 for fetch, 202 for delete, 203 for add and 204 for modify.
 * Any successful change triggers a fresh fetch. Adding and editing go through AddaddressActivity
 * under request codes 4000 and 4001, and the "type" extra decides whether tapping a row returns
 * that address to the caller.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.CommonAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.utlis.ViewHolder;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressActivity extends Activity implements View.OnClickListener {
	private MyTestAdapter adapter;
	private LinearLayout no_list;
	// 返回常用地址信息的type
	private String type = "0";
	private LinearLayout loading_tip;
	private String userName;
	/**
	 * The back-button container; a click ends the screen with result 3000.
	 */
	private LinearLayout mImageVIew;
	private ListView mListVIew;
	private RelativeLayout mADD;
	/**
	 * Rebuilt from scratch on every fetch reply, with the default address first, then handed to a
	 * new adapter.
	 */
	private ArrayList<UserAddressList> userinfo;
	private LinearLayout CheckBox_layout;
	/**
	 * Latitude and Longitude hold the coordinates last returned by the editor, as strings, ready
	 * to be put in a request map.
	 */
	private String Latitude;
	private String Longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address);
		super.onCreate(savedInstanceState);
		SharedPreferences sPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userName = sPreferences.getString("username", null);
		type = getIntent().getStringExtra("type");
		System.out.println("获得的用户名字信息userName=" + userName);
		setView();
		// With no stored username nothing is fetched, so the list stays empty and the loading tip
		// is never shown.
		if (userName != null) {
			getaddress();
		}
	}

	/**
	 * 设置listview适配器
	 */
	private void setaddress() {
		// A new adapter replaces the old one on each fetch; userName goes to it so rows can show
		// the masked phone number.
		adapter = new MyTestAdapter(this, userinfo, R.layout.address_item_t, userName);
		mListVIew.setAdapter(adapter);
		// Hides the loading tip that getaddress made visible, so it disappears once the rows are
		// bound.
		loading_tip.setVisibility(View.GONE);
	}

	/**
	 * 删除地址信息
	 */
	private void doDeleteAddress(String usl) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		// The server deletes by the entry's ID together with the user's mobile; a successful reply
		// refreshes the whole list.
		map.put("id", usl);
		map.put("token", "123");
		String URL = "http://203.0.113.10:6789/LOS.asmx/Place_Delete";

		VolleyRequest.getVolley(AddressActivity.this).SendVolleyPostJsonString(URL, map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				dealWith(202, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(AddressActivity.this, VolleyErrorHelper.getMessage(volleyError),
						Toast.LENGTH_LONG).show();

			}
		});
	}

	/**
	 * 处理添加、修改地址页面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddaddressActivity signals success with result 2006 for both flows, so only the request
		// code tells an add (4000, title button) from an edit (4001, a row's edit icon).
		if (requestCode == 4000 && resultCode == 2006) {
			Addsite(data);
		}
		if (requestCode == 4001 && resultCode == 2006) {
			Alterinfo(data);
		}
	}

	private String stradress;
	/**
	 * Set by every row tap, edit click or delete click; Alterinfo reads it later to name the entry
	 * being modified, so it always refers to the row touched last.
	 */
	private String alterId;;

	/**
	 * 修改地址
	 * 
	 * @param data
	 */
	private void Alterinfo(Intent data) {
		SimpleHUD.showLoadingMessage(AddressActivity.this, "正在为您添加请稍候……", true);
		altername = data.getStringExtra("result");
		System.out.println("常用地址修改返回获得地址是：" + altername);
		double mLatitude;
		double mLongitude;
		// The editor returns latitude at index 0 and longitude at index 1.
		double[] latLng = data.getDoubleArrayExtra("latLng");
		mLatitude = latLng[0];
		mLongitude = latLng[1];
		Latitude = String.valueOf(mLatitude);
		Longitude = String.valueOf(mLongitude);
		System.out.println("常用地址修改返回获得坐标是：" + Latitude + "和和和" + Longitude);

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("id", alterId);
		map.put("name", altername);
		// The server takes longitude as pointX and latitude as pointY; for example, latLng {31.2,
		// 121.5} is sent as pointX "121.5" and pointY "31.2".
		map.put("pointX", Longitude);
		map.put("pointY", Latitude);
		map.put("token", "123");
		String URL = "http://203.0.113.10:6789/LOS.asmx/Place_Modify";

		VolleyRequest.getVolley(AddressActivity.this).SendVolleyPostJsonString(URL, map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				dealWith(204, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(AddressActivity.this, VolleyErrorHelper.getMessage(volleyError),
						Toast.LENGTH_LONG).show();

			}
		});
	}

	private String altername;

	/**
	 * Builds the same request as Alterinfo but without an "id", so the server creates a new entry
	 * instead of changing one.
	 */
	private void Addsite(Intent data) {
		SimpleHUD.showLoadingMessage(AddressActivity.this, "亲……正在为您添加请稍候", true);
		stradress = data.getStringExtra("result");
		System.out.println("常用地址返回获得地址是：" + stradress);
		double mLatitude;
		double mLongitude;
		double[] latLng = data.getDoubleArrayExtra("latLng");
		mLatitude = latLng[0];
		mLongitude = latLng[1];
		Latitude = String.valueOf(mLatitude);
		Longitude = String.valueOf(mLongitude);
		System.out.println("常用地址返回获得坐标是：" + Latitude + "和和和" + Longitude);

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("name", stradress);
		map.put("pointX", Longitude);
		map.put("pointY", Latitude);
		map.put("token", "123");
		String URL = "http://203.0.113.10:6789/LOS.asmx/Place_Add";

		VolleyRequest.getVolley(AddressActivity.this).SendVolleyPostJsonString(URL, map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				dealWith(203, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(AddressActivity.this, VolleyErrorHelper.getMessage(volleyError),
						Toast.LENGTH_LONG).show();

			}
		});

	}

	/**
	 * 获取用户地址信息
	 */
	private void getaddress() {
		// Stays visible until setaddress or the empty-list branch of dealWith hides it.
		loading_tip.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", userName);
		map.put("token", "123");
		String URL = "http://203.0.113.10:6789/LOS.asmx/Place_Get";

		VolleyRequest.getVolley(AddressActivity.this).SendVolleyPostJsonString(URL, map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				dealWith(200, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(AddressActivity.this, VolleyErrorHelper.getMessage(volleyError),
						Toast.LENGTH_LONG).show();

			}
		});

	}

	private void setView() {
		mImageVIew = (LinearLayout) findViewById(R.id.bak_layout);
		loading_tip = (LinearLayout) findViewById(R.id.loading_tip);
		no_list = (LinearLayout) findViewById(R.id.fnt_mohu_no_list);
		mImageVIew.setOnClickListener(this);
		mListVIew = (ListView) findViewById(R.id.fnt_address_list);
		mADD = (RelativeLayout) findViewById(R.id.title_wb_add_address);
		mADD.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bak_layout:
			Intent intent = new Intent();
			setResult(3000, intent);
			finish();
			break;
		case R.id.title_wb_add_address:
			Intent intent200 = new Intent();
			intent200.setClass(AddressActivity.this, AddaddressActivity.class);
			// The "falg" extra picks the editor's mode: "Addaddress" here, "listView" when editing
			// an existing row.
			intent200.putExtra("falg", "Addaddress");
			startActivityForResult(intent200, 4000);
			break;
		default:
			break;
		}

	}

	/**
	 * Every case first turns the reply into JSON with VolleyUtils.parseXml, then treats only the
	 * string "true" in IsSuccess as success; otherwise ErrorMsg is shown. Any parse failure is
	 * only printed.
	 */
	private void dealWith(int code, String json) {
		switch (code) {
		case 200:
			userinfo = new ArrayList<UserAddressList>();
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONArray jsonarray = jo.getJSONArray("Rst");
					if ((jsonarray != null) && (jsonarray.length() != 0)) {
						mListVIew.setVisibility(View.VISIBLE);
						no_list.setVisibility(View.GONE);
						UserAddressList info = null;
						// The first pass finds the row flagged IsDefault and the second pass adds
						// all other rows in server order, so the default always comes first; for
						// A, B (default), C the list becomes B, A, C.
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject obj = jsonarray.getJSONObject(i);
							boolean IsDefault = obj.getBoolean("IsDefault");
							if (IsDefault == true) {
								info = new UserAddressList(obj.getString("ID"), obj.getString("Name"),
										obj.getString("PointX"), obj.getString("PointY"), obj.getString("LastUsedTime"),
										obj.getString("CreateDate"), IsDefault);
							}
						}
						if (info != null) {
							System.out.print("*************是默认地址**************：" + info.getID()
									+ "*************是默认地址**************：" + info.toString());
						}
						if (info != null) {
							userinfo.add(info);
						}
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject obj = jsonarray.getJSONObject(i);
							boolean IsDefault = obj.getBoolean("IsDefault");
							if (IsDefault != true) {
								UserAddressList addressinfo = new UserAddressList(obj.getString("ID"),
										obj.getString("Name"), obj.getString("PointX"), obj.getString("PointY"),
										obj.getString("LastUsedTime"), obj.getString("CreateDate"), IsDefault);
								userinfo.add(addressinfo);
							}
						}
					} else {
						// With an empty "Rst" array the placeholder replaces the list, and
						// setaddress still runs below with an empty list.
						loading_tip.setVisibility(View.GONE);
						no_list.setVisibility(View.VISIBLE);
						mListVIew.setVisibility(View.GONE);
					}
					setaddress();
				} else {
					SimpleHUD.showErrorMessage(AddressActivity.this, errorMsg);
					// Leaves the switch at once; this has the same effect as reaching the break at
					// the end of the case.
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case 202:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					// The refetch rebuilds userinfo and the adapter when its reply arrives, so
					// this notify only redraws the current rows.
					getaddress();
					adapter.notifyDataSetChanged();
					SimpleHUD.showSuccessMessage(AddressActivity.this, "删除成功");
				} else {
					SimpleHUD.showErrorMessage(AddressActivity.this, errorMsg);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 203:
			// Only the add flow dismisses its loading HUD before it parses the reply.
			SimpleHUD.dismiss();
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					getaddress();
					adapter.notifyDataSetChanged();
					SimpleHUD.showSuccessMessage(AddressActivity.this, "您的地址添加成功");
				} else {
					SimpleHUD.showErrorMessage(AddressActivity.this, errorMsg);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 204:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					getaddress();
					adapter.notifyDataSetChanged();
					SimpleHUD.showSuccessMessage(AddressActivity.this, "您修改地址成功");
				} else {
					SimpleHUD.showErrorMessage(AddressActivity.this, errorMsg);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 自定义常用地址列表适配器
	 */
	public class MyTestAdapter extends CommonAdapter<UserAddressList> {

		public MyTestAdapter(Context context, List<UserAddressList> dates, int layoutId, String userName) {
			super(context, dates, layoutId, userName);
		}

		@Override
		public void conver(ViewHolder holder, final UserAddressList listname) {
			holder.setText(R.id.fnt_address_text, listname.getName());
			// An 11-character number keeps its first 3 and last 4 characters; for example,
			// "12345678901" becomes "123****8901". Any other length is shown unchanged.
			if (userName.length() == 11) {
				String str1 = userName.substring(0, 3);
				String str2 = userName.substring(7, 11);
				String str3 = str1 + "****" + str2;
				holder.setText(R.id.address_username_item, str3);
			} else {
				holder.setText(R.id.address_username_item, userName);
			}

			// Rows whose check flag is set get the "[默认]" tag; resetIcon moves that flag.
			if (listname.isCheck()) {
				holder.setText(R.id.address_item_tip_, "[默认]");
			} else {
				holder.setText(R.id.address_item_tip_, "");
			}

			ImageView edit = holder.getView(R.id.edit_right);
			TextView Delete = holder.getView(R.id.Delete_text);
			RelativeLayout Item_Layout = holder.getView(R.id.item_Layout);
			Item_Layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alterId = listname.getID();
					System.out.println("修改地址信息的ID是++++++++++++" + alterId);
					Intent intent = new Intent();
					// Type "1" returns the entry with result 299 and type "7" with result 3999.
					// Any other type does nothing here apart from recording alterId.
					if (type.equals("1")) {
						intent.putExtra("UserAdd", listname);
						setResult(299, intent);
						finish();
					} else if (type.equals("7")) {
						intent.putExtra("UserAdd", listname);
						setResult(3999, intent);
						finish();
					}
				}
			});
			edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alterId = listname.getID();
					System.out.println("修改地址信息的ID是++++++++++++" + alterId);
					Intent intent = new Intent();
					// Type "1" returns the entry just as a row tap does; otherwise the editor
					// opens with the entry under "name", and its result arrives in
					// onActivityResult as request 4001.
					if (type.equals("1")) {
						intent.putExtra("UserAdd", listname);
						setResult(299, intent);
						finish();
					} else {
						intent.putExtra("falg", "listView");
						intent.putExtra("name", listname);
						intent.setClass(AddressActivity.this, AddaddressActivity.class);
						startActivityForResult(intent, 4001);
					}
				}
			});
			Delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alterId = listname.getID();
					// Sends the delete straight away, with no confirmation step.
					doDeleteAddress(alterId);
					System.out.println("删除地址信息的ID是++++++++++++" + alterId);
				}
			});
		}

		public void resetIcon(int pos) {
			// Matches by reference against getItem(pos), so exactly the entry at pos ends up
			// checked and all others are cleared.
			for (UserAddressList f : mDates) {
				if (f == getItem(pos)) {
					f.setCheck(true);
				} else {
					f.setCheck(false);
				}
			}
			notifyDataSetChanged();
		}

		public void removeItem(int pos) {
			// Changes only the local list; the server is not told.
			mDates.remove(pos);
			notifyDataSetChanged();
		}

		public void redraw() {
			mDates.clear();
			notifyDataSetChanged();
		}
	}

}
