/*
 * Places an order with the group, shop and pickup location passed in the Intent and the stored
 * user name as the mobile number. The pickup window is set to one point in time, one day after the
 * screen opened. Both buttons send the same POST. A successful reply opens MrlPaymentActivity with
 * the returned Rst and a fixed price; otherwise the server's ErrorMsg is shown in a toast.
 */
package com.fenvolor.washer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.TuiShopInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ShowToast") 
public class SiRenDingZhiActivity extends Activity implements View.OnClickListener{
	/**标题title部分*/
	private RelativeLayout mTiTle;
	/**女衣服按钮*/
	private Button mButSub;
	/**男衣服的按钮*/
	private Button mSMSub;
	/**地址信息*/
	private String address;
	/**组ID*/
	private String groupID;
	/**店铺ID*/
	private String shopID;
	/***存储地址的坐标**/
	private String PlaceX;
	private String PlaceY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sirendingzhi_activity);
		super.onCreate(savedInstanceState);
		System.out.println("进入了onCreate的方法");
		setView();
		// The pickup time is computed once here, so an order placed later still uses the time from
		// when the screen opened.
		gettime();
	}
	private void setView(){
		SharedPreferences s=getSharedPreferences("userinfo", MODE_PRIVATE);
		// Null when no user name is stored; the value is passed on as the order's mobile field.
		userName = s.getString("username",null);
		ShopInfo  s1= (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
		TuiShopInfo t = (TuiShopInfo) getIntent().getSerializableExtra("TuiShop");
		address=getIntent().getStringExtra("address");
		// The "TuiShop" and "ShopInfo" extras are required; if either is missing, these calls
		// throw.
		groupID=t.getGroupIDs();
		shopID=s1.getID();
		PlaceX=getIntent().getStringExtra("PointX");
		PlaceY=getIntent().getStringExtra("PointY");
		mTiTle = (RelativeLayout)findViewById(R.id.fnt_title_layout_01);
		mButSub = (Button)findViewById(R.id.fnt_srdz_woman_but);
		mSMSub = (Button)findViewById(R.id.fnt_srdz_man_but);
		mButSub.setOnClickListener(this);
		mSMSub.setOnClickListener(this);
		mTiTle.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.fnt_title_layout_01:
			finish();
			break;
		// The woman and man buttons send identical requests, since nothing in the map depends on
		// which one was pressed.
		case R.id.fnt_srdz_woman_but:
			getOrderInfo();
			break;
		case R.id.fnt_srdz_man_but:

			getOrderInfo();

			break;
		}

	}
	/**
	 * 提交订单
	 */
	private  void getOrderInfo(){
		// Start and end of the pickup window both take the same time value.
		Map<String,String> map = new HashMap<String,String>();
		map.put("source", "1");
		map.put("groupID", groupID);//group
		map.put("shopID", shopID);//shop
		map.put("mobile", userName);//user phone
		map.put("getPlaceName", address);
		map.put("getPlaceX", PlaceX);
		map.put("getPlaceY", PlaceY);
		map.put("getTimeStart", time);//time
		map.put("getTimeEnd", time);
		map.put("acceptPhoneCall", "true");//whether or not to receive a call
		map.put("comment", "暂时没有");//remarks
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_Add2",map,new VolleyInterface(){
			@Override
			public void ResponseResult(String json) {
				// The success callback always passes 200, so dealWith always goes down its 200
				// branch.
				dealWith(200,json);
			}
			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(SiRenDingZhiActivity.this, VolleyErrorHelper.getMessage(volleyError),Toast.LENGTH_LONG).show();	
			}
		});	
	}
	private String time;
	private void gettime(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 1000*60*60*24 = 86,400,000 ms fits in an int and is added to the long timestamp, so a
		// screen opened at 09:30 gets 09:30 on the next day.
		Date currentDat= new Date(System.currentTimeMillis()+1000*60*60*24);//获取当前时间+一天的时间
		time = sdf.format(currentDat);
	}
	private void dealWith(int code,String json){
		switch(code){
		case 200:
			try {
				// VolleyUtils.parseXml turns the raw response into the JSON text parsed here.
				JSONObject jsonObject = new JSONObject(VolleyUtils.parseXml(json));
				// IsSuccess is compared as the string "true", not as a boolean.
				if (jsonObject.getString("IsSuccess").equals("true")) {
					String rst = jsonObject.getString("Rst");
					Intent ids = new Intent();
					ids.putExtra("price", "200");
					ids.putExtra("type", rst);
					ids.setClass(this, MrlPaymentActivity.class);
					startActivity(ids);
					// Finishing here means going back from the payment screen skips this page.
					finish();
				}else {
					Toast.makeText(this,jsonObject.getString("ErrorMsg"),Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A malformed reply or a missing key ends here and is only logged, with no message
				// shown to the user.
				e.printStackTrace();
			}
			break;
		}
		
	}
	private String userName;/**用户名*/
}
