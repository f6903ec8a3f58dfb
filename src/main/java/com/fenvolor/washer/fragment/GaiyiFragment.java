/*
 * Shows a horizontal strip of images and, when its arguments describe a usable shop, lets the user
 * send an order to a remote service. onCreateView builds the image list and reads the shop, group
 * and address from the arguments and the username from shared preferences. It then fixes the order
 * time at one day ahead. The fields set in setView and gettime are shared state that getOrderInfo
 * reads when the order button is clicked. A successful reply opens MrlPaymentActivity with the
 * returned result.
 */
package com.fenvolor.washer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.TuiShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.utlis.Const;
import com.fenvolor.washer.utlis.HorizontalListView;
import com.fenvolor.washer.view.MrlPaymentActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GaiyiFragment extends Fragment implements View.OnClickListener {
	private Context context;
	private RelativeLayout titlely;
	private Button mButSub,mSMSub;
	private ImageView left, right;
	private TextView tip;
	private HorizontalListView mListView;
	private String flag, groupID, address, shopID, PlaceX, PlaceY, time;
	private String userName;
	List<Map<String, Object>> data_list;
	SimpleAdapter adapter;
	int[] icon_img = { R.drawable.gy_one, R.drawable.gy_two,
			R.drawable.gy_thres, R.drawable.gy_one, R.drawable.gy_two,
			R.drawable.gy_thres };

	Const mConst;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gaiyi_activity, null);
		data_list = new ArrayList<Map<String, Object>>();
		context = getActivity();
		mConst = new Const(context);
		// The call order matters: data_list must exist before getBitMap fills it, and setView must
		// run before setImg because setImg uses mListView, which setView looks up.
		getBitMap();
		setView(v);
		setImg();
		gettime();
		return v;
	}

	private void setImg() {
		// The key iocn must match the key getBitMap puts in each map, or the adapter finds no
		// value to bind to fnt_cx_content.
		String[] from = { "iocn" };
		int[] to = { R.id.fnt_cx_content };
		adapter = new SimpleAdapter(context, data_list,
				R.layout.gy_horizontal_item, from, to);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> item = (HashMap<String, String>) adapter
						.getItem(position);
				System.out.println("您点击的item是：" + item.toString());
			}
		});
	}

	private void setView(View v) {
		mButSub = (Button) v.findViewById(R.id.fnt_gy_mendian_but);
		mSMSub = (Button) v.findViewById(R.id.fnt_gy_shangmen_but);
		left = (ImageView) v.findViewById(R.id.fnt_gy_zuo_img);
		right = (ImageView) v.findViewById(R.id.fnt_gy_you_img);
		tip = (TextView) v.findViewById(R.id.gaiyi_item_tip);
		titlely = (RelativeLayout) v.findViewById(R.id.fnt_title_layout_01);
		titlely.setVisibility(View.GONE);
		mListView = (HorizontalListView) v
				.findViewById(R.id.fnt_gy_horizontal_list);

		SharedPreferences preferences = context.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		// Null if no username was saved; this value is later sent as the mobile field of the
		// order.
		userName = preferences.getString("username", null);

		Bundle bundle2 = getArguments();
		flag = bundle2.getString("flag");
		// The arguments must be set and must contain flag. Only flag "0" loads the shop, group and
		// address; for any other value those fields stay null and the tip is shown instead.
		if (flag.equals("0")) {
			ShopInfo s = (ShopInfo) bundle2.getSerializable("ShopInfo");
			TuiShopInfo t = (TuiShopInfo) bundle2.getSerializable("TuiShop");
			UserAddressList us = (UserAddressList) bundle2
					.getSerializable("addressInfo");
			address = us.getName();
			PlaceX = us.getPointX();
			PlaceY = us.getPointY();
			groupID = t.getGroupIDs();
			shopID = s.getID();
			tip.setVisibility(View.GONE);
		} else {
			tip.setVisibility(View.VISIBLE);
			tip.setText("该推送门店无此服务，请更换地址另推门店");
		}
		mButSub.setOnClickListener(this);
		mSMSub.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	private List<Map<String, Object>> getBitMap() {
		// Adds one map per icon_img entry, so the strip shows six images, the same three drawables
		// twice in order.
		for (int i = 0; i < icon_img.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("iocn", icon_img[i]);
			data_list.add(map);
		}
		return data_list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fnt_gy_mendian_but:
			SimpleHUD.showSuccessMessage(context, "此功能正在开发中……敬请期待！");
			break;
		case R.id.fnt_gy_shangmen_but:
			// The request is sent only when flag is "0", which is also the only case in which
			// setView filled the shop and address fields.
			if (flag.equals("0"))
				getOrderInfo();
			break;
		}
	}

	private void getOrderInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "1");
		map.put("groupID", groupID);
		map.put("shopID", shopID);
		map.put("mobile", userName);
		map.put("getPlaceName", address);
		map.put("getPlaceX", PlaceX);
		map.put("getPlaceY", PlaceY);
		// Start and end are both the single time computed by gettime when the view was created.
		map.put("getTimeStart", time);
		map.put("getTimeEnd", time);
		map.put("acceptPhoneCall", "true");
		map.put("comment", "暂时没有");
		map.put("token", "123");
		VolleyRequest.getVolley(context).SendVolleyPostJsonString(
				"http://203.0.113.10:6789/LOS.asmx/Order_Add2", map, new VolleyInterface() {
					public void ResponseResult(String json) {
						dealWith(200, json);
					}

					public void ResponError(VolleyError volleyError) {
						Toast.makeText(context,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void gettime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 将当前日期拔高一天
		Date currentDat = new Date(System.currentTimeMillis() + 1 * 24 * 60
				* 60 * 1000);
		// time is now plus 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int. A view
		// created at 14:30 gives the next day at 14:30, and the pattern drops seconds.
		time = sdf.format(currentDat);
	}

	private void dealWith(int statuCode, String response) {
		switch (statuCode) {
		case 200:
			try {
				// The response goes through VolleyUtils.parseXml before JSON parsing. IsSuccess is
				// compared as text, so only the exact string true counts as success.
				JSONObject jsonObj = new JSONObject(VolleyUtils.parseXml(response));
				if (jsonObj.getString("IsSuccess").equals("true")) {
					String rst = jsonObj.getString("Rst");

					Intent ids = new Intent();

					ids.putExtra("price", "200");
					ids.putExtra("type", rst);
					ids.putExtra("cloth_type", "改衣");
					ids.setClass(context, MrlPaymentActivity.class);
					// The reply's Rst is passed as the type extra, with price fixed at 200 and
					// cloth_type set to 改衣.
					startActivity(ids);

				} else {
					Toast.makeText(context, jsonObj.getString("ErrorMsg"),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A parse failure or missing key is only printed, so the user sees no message in
				// that case.
				e.printStackTrace();
			}
			break;
		}
	}
}
