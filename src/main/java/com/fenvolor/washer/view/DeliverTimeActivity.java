/*
 * Lets the user pick a delivery date, a two-hour slot and an address for one order, identified by
 * the billNo extra, and saves them to the order service. onCreate sets up the views, fills the
 * date list, then posts Order_GetSendInfo, whose reply prefills the time and address labels.
 * Tapping a date rebuilds the slot list. Confirming writes "date slot" into mTV1, and submit
 * splits that text back into start and end times for Order_SetSendInfo. Both replies go through
 * dealWith, keyed by a local tag, and a successful save finishes with result code 2007.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.utlis.Tools;

import info.qualetro.simplehud.SimpleHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeliverTimeActivity extends Activity implements OnClickListener{
	private RelativeLayout mRLayout2;
	private RelativeLayout mRLayout3;
	private Button mSubmit;
	private TextView mTV1, mTV3;  	
	private LinearLayout mImgback;
	private RelativeLayout mRLayoutTime;
	private ListView mListdate;
	private ListView mListtime;
	private ImageView mImgchenge;
	private ImageView mImgdelete;
	private MyAdapter adapter;
	/**
	 * Selectable dates as yyyy-MM-dd strings, filled once by getTime and read by MyAdapter.
	 */
	private List<String> dataList = new ArrayList<String>();
	private String datastr;
	/**
	 * Row highlighted in the date list, or -1 for none.
	 */
	private int ClickPossion=-1;
	/**
	 * Row highlighted in the slot list, or -1 for none; reset to -1 whenever a date is tapped.
	 */
	private int clickPossion=-1;
	private List<String> timeaList= new ArrayList<String>();
	/**
	 * Slot chosen in the slot list, such as "10:00-12:00"; null until a slot is tapped and reset
	 * to null on every date change, which the confirm button checks.
	 */
	private String str;
	private String address;
	/**
	 * Current hour of day, 0 to 23, read once in getTime and reused by gettime to drop past slots
	 * for today.
	 */
	private int hh;
	
	private String Latitude ;
	private String Longitude ;

	private String time1;
	private TimeAdapter adapters;
	private String billNo; //订单号
	/**
	 * Coordinates taken from the Order_GetSendInfo reply and sent back unchanged with
	 * Order_SetSendInfo.
	 */
	private String PlaceX;
	private String PlaceY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.songyi_time);
		super.onCreate(savedInstanceState);
		// Order number sent with both service calls.
		billNo=getIntent().getStringExtra("billNo");
		SetView();
		// getTime must run after SetView because it attaches its adapter to mListdate, which
		// SetView looks up.
		getTime();//获得时间
		GetSendInfo();  //或取送衣地址和时间
	}	
	
	//获取送衣信息和地址
	private void GetSendInfo() {
		//开启新的子线程
		new Thread(){
	       public void run() {
			try {
				sleep(2000);
			} catch (Exception e) {
				e.printStackTrace() ;
			}
	       };
        }.start();
	      // The reply is handled by dealWith with tag 400, which fills mTV1 and mTV3 from the
	      // stored send info.
	      Map<String, String> map=new HashMap<>();
	      map.put("billNo", billNo);
	      map.put("token", "123");
	      VolleyRequest.getVolley(DeliverTimeActivity.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_GetSendInfo", map, new VolleyInterface() {
			@Override
			public void ResponseResult(String result) {
				dealWith(400,result);
			}
	    	@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(DeliverTimeActivity.this,VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
			}
		});
	}
	private void getTime() {
		//获得当前小时
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
		Date time = new Date(System.currentTimeMillis());
		String Str = sdf1.format(time);
		// Parsed from the "HH" pattern, so hh runs 0 to 23.
		hh = Integer.valueOf(Str);
		System.out.println("获得的当前小时是：" +Str);
		
		//改日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		// From 08:00 to 20:59 today is offered, giving six dates; otherwise the list starts
		// tomorrow and holds five, so at hh 21 the first entry is tomorrow's date.
		if (hh>=8 && hh <=20) {
		   for (int i=0;i<6;i++) {
			   // Offsets are whole days in milliseconds; the largest, 86,400,000 × 5 =
			   // 432,000,000, stays within int range.
			   Date currentDate = new Date(System.currentTimeMillis()+1000*60*60*24*i);
			   String str = sdf.format(currentDate);
			   dataList.add(str);
		   }
		}else {
		   for (int i=1;i<6;i++) {
			   Date currentDate = new Date(System.currentTimeMillis()+1000*60*60*24*i);
			   String str = sdf.format(currentDate);
			   dataList.add(str);
		   }
		}
	    adapter = new MyAdapter();
        mListdate.setAdapter(adapter);
		mListdate.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) { 
				datastr = (String) adapter.getItem(position);
				// Tapping the highlighted date again clears the highlight, but datastr still takes
				// the tapped date and the slot list is still rebuilt.
				if (position!=ClickPossion) {
					ClickPossion=position;
				}else {
					ClickPossion=-1;
				}
			     adapter.notifyDataSetChanged();
				 gettime(datastr);
			}
		});
	}
	// 获取时间
	private void gettime(String datastr) {
		// Fixed two-hour slots; for today the first slot still offered is chosen by its index in
		// this order.
		String[] data= {"08:00-10:00","10:00-12:00","12:00-14:00","14:00-16:00","16:00-18:00","18:00-20:00"};
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date(System.currentTimeMillis());
		String currentDatestr = sdf.format(currentDate);
		System.out.println("传的和获得是：" + datastr + "合适你的" + str );
		// 换了日期，上一个日期选的时间段作废
		str = null;
		clickPossion = -1;
		if (datastr.equals(currentDatestr)) {
			System.out.println("他们是一样的");
			int index=0;
			// Slots are offered from the next hour on: hh 9 gives hour 10, index 1, and the list
			// starts at 10:00-12:00; hh 13 gives hour 14 and starts at 14:00-16:00.
			int hour=hh+1;
			System.out.println("获得的时间是：" +String.valueOf(hour));
			if (hour >=8 && hour < 10) {
				index=0;
			}else if (hour >=10 && hour < 12) {
				index=1;
			}else if (hour >=12 && hour < 14) {
				index=2;
			}else if (hour >=14 && hour < 16) {
				index=3;
			}else if (hour >=16 && hour < 18) {
				index=4;
			}else if (hour >=18 && hour < 20) {
				index=5;
			}else if (hour >= 20) {
				index=data.length;
			}
			timeaList.clear();
			for (int i = index; i < data.length; i++) {
				timeaList.add(data[i]);
			}
			// A new adapter is set each time so the slot list reads the refreshed timeaList.
			adapters = new TimeAdapter();
	        mListtime.setAdapter(adapters);
			
		}else {
			timeaList.clear();
			for (int i = 0; i < data.length; i++) {
				timeaList.add(data[i]);
			}
			adapters = new TimeAdapter();
	        mListtime.setAdapter(adapters);
		}	
		// The listener is reattached on every date change and reads the adapters field, so it
		// always works on the latest adapter.
		mListtime.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				str = (String) adapters.getItem(position);
				// Same toggle as the date list: a second tap on the highlighted slot removes the
				// highlight while str keeps that slot's text.
				if (position!=clickPossion) {
					clickPossion=position;
				}else {
					clickPossion=-1;
				}
				System.out.println("获得的时间是：" +str);
				adapters.notifyDataSetChanged();
			}
		});
	}
	//初始化控件
	private void SetView() {
		mRLayout2 = (RelativeLayout) findViewById(R.id.fnt_songyi_clothes2);//点击选择取衣时间
		mRLayout3 = (RelativeLayout) findViewById(R.id.fnt_songyi_clothes3);//点击选择取衣地址
		mSubmit = (Button) findViewById(R.id.fnt_songyi_but);//确定日期
		
		mRLayout2.setOnClickListener(this);
		mRLayout3.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		
		mTV1= (TextView) findViewById(R.id.fnt_songyi_time1);//时间
		mTV3= (TextView) findViewById(R.id.fnt_songyi_address);//地址

		mRLayoutTime = (RelativeLayout) findViewById(R.id.fnt_songyi_quyishijian);//取衣时间布局
		mListdate= (ListView) findViewById(R.id.fnt_songyi_listview_riqi);
		mListtime= (ListView) findViewById(R.id.fnt_songyi_listview_shijian);
		mImgchenge= (ImageView) findViewById(R.id.fnt_songyi_chenge_img);//修改
		mImgchenge.setOnClickListener(this);
		mImgdelete= (ImageView) findViewById(R.id.fnt_songyi_delete_img);//删除
		mImgdelete.setOnClickListener(this);
		
		mImgback= (LinearLayout) findViewById(R.id.bak_layout);
		mImgback.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Clicks from the views registered in SetView arrive here; mRLayout3 is registered but has
		// no case, so its clicks fall to default.
		switch (v.getId()) {
		case R.id.bak_layout:
			finish();
			break;
		case R.id.fnt_songyi_clothes2://选择取衣时间
			mRLayoutTime.setVisibility(View.VISIBLE);
			break;
		case R.id.fnt_songyi_but://确定设置时间地址
			SetSongyiInfo();
			break;
			
		case R.id.fnt_songyi_chenge_img://修改
			// Confirming needs both a date and a slot; the "yyyy-MM-dd HH:mm-HH:mm" text written
			// into mTV1 is what SetSongyiInfo later parses.
			if (datastr == null || str == null) {
				SimpleHUD.showErrorMessage(DeliverTimeActivity.this, "请选择送衣时间");
				break;
			}
			mTV1.setText( datastr +" "+ str);
			mRLayoutTime.setVisibility(View.GONE);
			break;
		case R.id.fnt_songyi_delete_img://删除
			mRLayoutTime.setVisibility(View.GONE);
			break;
		
		default:
			break;
		}
	}	
	//设置送衣时间地址
	private void SetSongyiInfo() {
		// mTV1 holds either the confirmed choice or the value prefilled from the server, both in
		// the form "date start-end".
		time1=mTV1.getText().toString();
		address=mTV3.getText().toString();
		
		String[] data=time1.split(" ");
		// Without a space there is no slot part, for example in an empty label, so nothing is
		// sent.
		if (data.length < 2) {
			SimpleHUD.showErrorMessage(DeliverTimeActivity.this, "请选择送衣时间");
			return;
		}
		// For "yyyy-MM-dd 10:00-12:00" this yields start "yyyy-MM-dd 10:00" and end "yyyy-MM-dd
		// 12:00".
		String[] time = data[1].split("-");
		final String timestart= data[0] +" " +time[0];
		final String timesend= data[0] +" "+ time[1];
		// The dialog is closed in dealWith case 200 when a reply arrives, or in ResponError on
		// failure.
		Tools.showProgressDialog(DeliverTimeActivity.this, "亲……正在设置请稍等！");
		Map<String, String> map=new HashMap<>();
		map.put("billNo", billNo);
		map.put("sendPlaceName", address);
		map.put("sendPlaceX", PlaceX);
		map.put("sendPlaceY", PlaceY);
		map.put("sendTimeStart", timestart);
		map.put("sendTimeEnd", timesend);
		map.put("token", "123");
		VolleyRequest.getVolley(DeliverTimeActivity.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_SetSendInfo", map, new VolleyInterface() {
			@Override
			public void ResponseResult(String result) {
				dealWith(200,result);
			}
	    	@Override
			public void ResponError(VolleyError volleyError) {
				Tools.closeProgressDialog();
				Toast.makeText(DeliverTimeActivity.this,VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Code is a local tag naming which request the reply belongs to, 200 for the save and 400 for
	 * the initial load, not an HTTP status. Each reply is XML unwrapped by VolleyUtils.parseXml
	 * into a JSON object carrying IsSuccess and ErrorMsg.
	 */
	private void dealWith(int Code, String resultt) {
		switch (Code) {
		case 200://设置订单
			 // Closed before parsing so the dialog goes away even if the reply fails to parse.
			 Tools.closeProgressDialog();
			try {
				
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(resultt));
			    String isSuccess = jo.getString("IsSuccess");
			    String errorMsg = jo.getString("ErrorMsg");	
				 // IsSuccess is compared as the text "true"; any other value shows ErrorMsg.
				 if ("true".equals(isSuccess)) {
					
					 Intent intent = new Intent();
					 // Result code 2007 tells the calling activity the send info was saved.
					 setResult(2007, intent);
					 finish();
				 }else {
					SimpleHUD.showErrorMessage(DeliverTimeActivity.this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 400://初始时间地址
			try {
				JSONObject jo = new JSONObject((VolleyUtils.parseXml(resultt)));
			    String isSuccess = jo.getString("IsSuccess");
                // ErrorMsg is read before the success check, so a reply lacking it ends in the
                // catch even when IsSuccess is true.
                String errorMsg = jo.getString("ErrorMsg");	
				if ("true".equals(isSuccess)) {
					JSONObject object = jo.getJSONObject("Rst");
					String mName = object.getString("SendPlaceName");
					String start = object.getString("SendTimeStart");
					String end = object.getString("SendTimeEnd");
					PlaceX = object.getString("SendPlaceX");
					PlaceY = object.getString("SendPlaceY");
					// A missing time comes back as the text "null"; then mTV1 keeps its layout
					// text and only the address is filled.
					if (!start.equals("null")&&!end.equals("null")) {
						System.out.println("获取的送衣开始时间是："+start);
						System.out.println("获取的送衣结束时间是：" +end);
						String[] data=start.split(" ");
						String[] time =end.split(" ");
						// Joins the start date with both times into the "date start-end" form that
						// SetSongyiInfo splits, so "D 10:00" and "D 12:00" give "D 10:00-12:00".
						String timeall =data[0]+" "+data[1]+"-"+time[1];
						System.out.println("获取的送的时间是：" + timeall);
						mTV1.setText(timeall);
					}
					mTV3.setText(mName);
				}else {
					SimpleHUD.showErrorMessage(DeliverTimeActivity.this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2008 with result 2006 carries the address text in "result" and a two-element
		// latitude, longitude array in "latLng".
		if (requestCode==2008 && resultCode==2006) {
			String stradress= data.getStringExtra("result");
			mTV3.setText(stradress);
			double [] latLng= data.getDoubleArrayExtra("latLng");
			double mLatitude = latLng[0];
			double mLongitude = latLng[1];
			Latitude = String.valueOf(mLatitude);
			Longitude = String.valueOf(mLongitude);
			System.out.println("返回的进度纬度是："+Latitude +"和" +Longitude);

		}
		
	}
	// 根据时间改变
	class TimeAdapter extends BaseAdapter{
		/**
		 * Backs the slot list with timeaList, which gettime refills before setting each new
		 * adapter.
		 */
		@Override
		public int getCount() {
			return timeaList.size();
		}

		@Override
		public Object getItem(int position) {
			return timeaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh TextView is built for every row and convertView is not reused; the row at
			// clickPossion gets the theme colour, all others white.
			TextView  tv= new TextView(DeliverTimeActivity.this);
			tv.setPadding(0, 15, 0, 15);/*距边界的距离*/
			tv.setTextSize(20);
			tv.setHeight(100);/*设置listview item的高度*/
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);/*内容居中显示*/
			tv.setText(timeaList.get(position));
			tv.setBackgroundColor(Color.WHITE);
			if (position == clickPossion) {
				tv.setBackgroundColor(getResources().getColor(R.color.fnt_tongyong));
			}else {	
				tv.setBackgroundColor(Color.WHITE);
			}
				return tv;
		}	
	}
	
	/**
	 * Builds rows the same way as TimeAdapter, but over dataList, highlighting the row at
	 * ClickPossion.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(DeliverTimeActivity.this);
			textView.setHeight(100);/*设置listview item的高度*/
			textView.setPadding(5, 15, 5, 15);/*距边界的距离*/
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20);
			textView.setText(dataList.get(position));
			textView.setGravity(Gravity.CENTER);/*内容居中显示*/
			textView.setBackgroundColor(Color.WHITE);
			if (position == ClickPossion) {
				textView.setBackgroundColor(getResources().getColor(R.color.fnt_tongyong));
			}else {	
				textView.setBackgroundColor(Color.WHITE);
			}
			return textView;
		}	
	}

}
