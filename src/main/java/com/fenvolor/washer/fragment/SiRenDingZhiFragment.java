/*
 * Places a pickup order for a pushed shop and then opens the payment screen. setView reads the
 * stored username and the fragment arguments. When flag is "0", it takes the address, its
 * coordinates, the group ID and the shop ID from the serialized ShopInfo, TuiShopInfo and
 * UserAddressList; otherwise it shows a notice. gettime fixes the pickup time once, when the view
 * is created. Either button then calls getOrderInfo, whose reply goes to dealWith, which starts
 * MrlPaymentActivity on success.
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
import android.widget.Button;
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
import com.fenvolor.washer.view.MrlPaymentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SiRenDingZhiFragment extends Fragment implements View.OnClickListener {
	 
	private Context context;
	private Button mButSub;
	private Button mSMSub;
	private String groupID;
	private String shopID;
	private String address;
	private String PlaceX;
	private String PlaceY;
	/**
	 * Holds a "yyyy-MM-dd HH:mm" string and is sent as both getTimeStart and getTimeEnd.
	 */
	private String time;
	private TextView tip;
	
	private String userName;
	/**
	 * "0" means the arguments carry the shop, pushed-shop and address objects; any other value
	 * disables ordering.
	 */
	private String flag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sirendingzhi_activity,null);
		context = getActivity();
		setView(view);
		// Runs once per view creation, so an order placed later still uses the time computed here.
		gettime ();

		return view;
	}


	private void setView(View view) {
		
			SharedPreferences share = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			// Null when no username is stored; it is sent as the order's mobile value.
			userName = share.getString("username",null);
			tip = view.findViewById(R.id.dingzhi_tip);

		Bundle bundle = getArguments();
		flag = bundle.getString("flag");
		
		if (flag.equals("0"))
		{
			ShopInfo shopInfo = (ShopInfo) bundle.getSerializable("ShopInfo");
			TuiShopInfo tuiShopInfo = (TuiShopInfo) bundle.getSerializable("TuiShop");
			UserAddressList userAddress = (UserAddressList) bundle.getSerializable("addressInfo");
			
			address = userAddress.getName();
			PlaceX = userAddress.getPointX();
			PlaceY = userAddress.getPointY();
			groupID = tuiShopInfo.getGroupIDs();
			shopID = shopInfo.getID();
			
			tip.setVisibility(View.GONE);
		}else
			{
				tip.setVisibility(View.VISIBLE);
				tip.setText("该推送门店无此服务，请更换地址另推门店");
		}



		mButSub = view.findViewById(R.id.fnt_srdz_woman_but);
		mSMSub = view.findViewById(R.id.fnt_srdz_man_but);
	
		mButSub.setOnClickListener(this); 
		mSMSub.setOnClickListener(this);	
		
	}

	@Override
	public void onClick(View v) {

		// Both buttons lead to the same order request, and only when flag is "0".
		switch (v.getId()) {
		case R.id.fnt_srdz_woman_but:

			if (flag.equals("0"))
			{
				getOrderInfo();
			}

			break;

			case R.id.fnt_srdz_man_but:
				if (flag.equals("0"))
				{
					getOrderInfo();
				}
				break;
		default:
			break;
		}

	}

	/**
	 * Builds the order from the fields set in setView and gettime, and routes the reply to
	 * dealWith with code 200.
	 */
	private void getOrderInfo() {

		Map<String ,String> map = new HashMap<>();
		map.put("source","1");
		map.put("groupID",groupID);
		map.put("shopID",shopID);
		map.put("mobile",userName);
		map.put("getPlaceName",address);
		map.put("getPlaceX",PlaceX);
		map.put("getPlaceY",PlaceY);
		map.put("getTimeStart",time);
		map.put("getTimeEnd",time);
		map.put("acceptPhoneCall","true");
		map.put("comment","暂时没有");
		map.put("token","123");

		VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.5:6789/LOS.asmx/Order_Add2", map, new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {
				dealWith(200,json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(context,VolleyErrorHelper.getMessage(volleyError),Toast.LENGTH_LONG).show();
			}
		});

	}

	// pickup time: one day from now
	private void gettime() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 24*60*60*1000 is 86,400,000 ms, which fits in an int, and is added to the long clock, so
		// 09:30 now becomes 09:30 on the next calendar day.
		Date currentDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);

		time = sdf.format(currentDate);
	}

	private void dealWith(int code, String json) {

		switch (code)
		{

			case 200:
				try {
					JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
					String isSuccess = jo.getString("IsSuccess");
					// On success the Rst string is passed as "type", with a fixed price of "200"
					// and request code 24. Starting through the fragment sends the result back to
					// this fragment.
					if (isSuccess.equals("true"))
					{
						String rst = jo.getString("Rst");


						Intent intent = new Intent();
						intent.putExtra("price","200");
						intent.putExtra("type",rst);
						intent.setClass(context, MrlPaymentActivity.class);
						startActivityForResult(intent,24);
					}else {
						Toast.makeText(context,jo.getString("ErrorMsg"),Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
