/*
 * Shows a horizontal strip of sample pictures and, when the home-pickup button is tapped, submits
 * an order and opens MrlPaymentActivity with the result. onCreate fills data_list first. Then
 * setView reads the user name from the "userinfo" preferences and the shop, group, address and
 * coordinates from the launching intent. Next setImg binds the strip, and gettime fixes the pickup
 * time. getOrderInfo posts these shared fields from a background thread and hands the parsed JSON
 * to handler, which runs on the main thread and either starts the payment screen or shows the
 * error text.
 */
package com.fenvolor.washer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.TuiShopInfo;
import com.fenvolor.washer.utlis.HorizontalListView;
import com.fenvolor.washer.utlis.HttpUtils;
import com.fenvolor.washer.utlis.ParseXmlService;

import info.qualetro.simplehud.SimpleHUD;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代码功能介绍：改衣界面
 */
@SuppressLint("ShowToast")
public class GaiYiActivity extends Activity implements View.OnClickListener {

    private Button mButSub, mSMSub;
    private RelativeLayout mLyoutBack;
    private HorizontalListView mListView; //上边推荐的listview
    List<Map<String, Object>> data_list;
    SimpleAdapter adapter;
    /**
     * Three drawables listed twice in the same order, so the strip shows six rows.
     */
    int[] icon_img = {R.drawable.gy_one, R.drawable.gy_two, R.drawable.gy_thres, R.drawable.gy_one, R.drawable.gy_two,
            R.drawable.gy_thres};
    
    private String address;//地址信息
    private String groupID;//店集团ID
    private String shopID;//店ID
    private String userName;//用户名
    private String PlaceX,PlaceY;
    /**
     * Pickup moment used for both getTimeStart and getTimeEnd; it is set once by gettime in
     * onCreate, so it stays the same while the screen is open.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.gaiyi_activity);
        super.onCreate(savedInstanceState);
        
        System.out.println("进入了onCreate的方法");
        
        // Must exist before getBitMap fills it and before setImg hands it to the SimpleAdapter.
        data_list = new ArrayList<Map<String, Object>>();
        getBitMap();
        setView();
        setImg();
        gettime();
    }


    private void setImg() {
        // 生成适配器的Item和动态数组对应的元素
        String[] from = {"iocn"};
        // Each row's "iocn" value, a drawable id, is bound into the fnt_cx_content view of
        // gy_horizontal_item.
        int[] to = {R.id.fnt_cx_content};
        adapter = new SimpleAdapter(this, data_list, R.layout.gy_horizontal_item, from, to);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns the row map stored in data_list at this position; the click
                // only prints it.
                HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);
                System.out.println("您点击的item是：" + item.toString());
            }
        });
    }

    private void setView() {
        mButSub = (Button) findViewById(R.id.fnt_gy_mendian_but);
        mSMSub = (Button) findViewById(R.id.fnt_gy_shangmen_but);
        mButSub.setOnClickListener(this);
        mSMSub.setOnClickListener(this);
        mLyoutBack = (RelativeLayout) findViewById(R.id.fnt_title_layout_01);
        mLyoutBack.setOnClickListener(this);

        mListView = (HorizontalListView) findViewById(R.id.fnt_gy_horizontal_list);
        
        // userName becomes the mobile parameter of the order and is null when no username has been
        // saved.
        SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);
        userName = sp.getString("username", null);
        // The launching screen must supply both the ShopInfo and TuiShop extras, since their
        // getters are called directly below.
        ShopInfo s=(ShopInfo)getIntent().getSerializableExtra("ShopInfo");
        TuiShopInfo t=(TuiShopInfo)getIntent().getSerializableExtra("TuiShop");
        address=getIntent().getStringExtra("address");
        
        groupID=t.getGroupIDs();
        shopID=s.getID();
        
        PlaceX=getIntent().getStringExtra("PointX");
        PlaceY=getIntent().getStringExtra("PointY");

    }

    //模拟假数据
    private List<Map<String, Object>> getBitMap() {
        // Appends to data_list rather than replacing it, so each call adds another six rows.
        for (int i = 0; i < icon_img.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("iocn", icon_img[i]);
            data_list.add(map);
        }
        return data_list;
    }
    
    /**
     * Created on the main thread, so handleMessage runs there even when the order thread sends the
     * message.
     */
    private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				JSONObject result =(JSONObject)msg.obj; 
				  try {
					// IsSuccess is compared as the text "true"; any other value, such as "false",
					// shows ErrorMsg instead. A missing key throws JSONException, which is only
					// printed.
					if (result.getString("IsSuccess").equals("true")) {
						// Rst from the server is forwarded as the "type" extra, while price is the
						// fixed text "200" and cloth_type a fixed label.
						String rst=result.getString("Rst");
						Intent ids=new Intent();
						ids.putExtra("price", "200");
						ids.putExtra("type", rst);
						ids.putExtra("cloth_type", "改衣");
						ids.setClass(GaiYiActivity.this, MrlPaymentActivity.class);
						startActivity(ids);
					}else{
						Toast.makeText(GaiYiActivity.this, result.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fnt_title_layout_01:
                finish();
                break;
            // The in-store button only shows a notice; only the home-pickup button sends an order.
            case R.id.fnt_gy_mendian_but:
               SimpleHUD.showSuccessMessage(this, "此功能正在开发中……敬请期待！");
                break;
            case R.id.fnt_gy_shangmen_but:
            	getOrderInfo();
                break;
        }
    }
    
    private void getOrderInfo() {
    	 // The request runs off the main thread, and results come back only through handler
    	 // message 200.
    	 new Thread() {
		        public void run() {
		        	List<NameValuePair> params = new ArrayList<NameValuePair>();
		        	params.add(new BasicNameValuePair("source", "1"));
		        	params.add(new BasicNameValuePair("groupID", groupID));
		        	params.add(new BasicNameValuePair("shopID", shopID));
		        	params.add(new BasicNameValuePair("mobile", userName));
		        	params.add(new BasicNameValuePair("getPlaceName", address));
		        	params.add(new BasicNameValuePair("getPlaceX",PlaceX));
		        	params.add(new BasicNameValuePair("getPlaceY", PlaceY));
		        	// Start and end both use the same time value, one day after the screen was
		        	// created.
		        	params.add(new BasicNameValuePair("getTimeStart", time));
		        	params.add(new BasicNameValuePair("getTimeEnd", time));
		        	params.add(new BasicNameValuePair("acceptPhoneCall", "true"));
		        	params.add(new BasicNameValuePair("comment", "暂时没有"));
		        	params.add(new BasicNameValuePair("token", "123"));
		        	
		        	HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:6789/LOS.asmx/Order_Add2", params, 2, handler);
		        	try {
						// The stream is turned into a JSON string by ParseXmlService before the
						// JSONObject is built. Any failure here is printed and no message is sent,
						// so the screen gives no feedback.
						InputStream in = HttpUtils.getStream(entity);
						String json = ParseXmlService.parseLoginXml(in);
						JSONObject jo = new JSONObject(json);
						handler.obtainMessage(200, jo).sendToTarget();
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
		        }
		    }.start();
	}
    
	private void gettime() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 24 * 3600 * 1000 = 86,400,000 ms, which is one day and fits in an int before it is added
        // to the long. Opening the screen at 09:30 therefore yields tomorrow's date with the time
        // 09:30.
        long now = System.currentTimeMillis() + 24 * 3600 * 1000;
        Date currentDat = new Date(now);
        time = sdf.format(currentDat);
	}
}
