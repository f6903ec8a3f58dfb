/*
 * Lets the user pick a pickup date from the next seven days on a wheel and submit an order with
 * that date to a remote order service. onCreate reads the intent extras and the saved username,
 * builds seven date strings into listdate and wraps them in YearAdapter on the wheel. Scrolling
 * updates time1, which starts as today's date. Tapping the confirm view runs getOrder on a
 * background thread, which posts status codes back to handler on the main thread. handler opens
 * the order details screen on success and shows an error otherwise, and onActivityResult passes a
 * child screen's result on to this screen's caller.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolor.washer.Adapter.SetDateTimeAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.datetime.AbstractWheelTextAdapter;
import com.fenvolor.washer.datetime.OnWheelScrollListener;
import com.fenvolor.washer.datetime.WheelView;
import com.fenvolor.washer.utlis.HttpUtils;
import com.fenvolor.washer.utlis.ParseXmlService;

import info.qualetro.simplehud.SimpleHUD;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SetDateTimeActivity extends Activity{
    
    
    private WheelView mWheelView;
    private int year;
    private int month;
    private int day;
    /**
     * Wheel position last settled on; set by initWheel and by the scroll listener.
     */
    private int index;
    private SetDateTimeAdapter adapter; 
    private Button startDone;
    private EditText beizhu;
    private TextView duily,cuo;
    /**
     * Sent as acceptPhoneCall; nothing in this class changes it, so it is always "true" here.
     */
    private String checkStr = "true";
    private String shopID;
    private LinearLayout back;
    private String groupID,time,userName;
    private YearAdapter adapter2;
    private List<String> listdate = new ArrayList<String>();
    private String startdate = "";
    /**
     * Selected date in yyyy.MM.dd form, sent as both start and end time; it starts as today, so
     * submitting without scrolling orders for today.
     */
    private String time1;
    private String getPlaceName,getPlaceX,getPlaceY;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settimedate);
        initView();
        setListener();
    }
    
    private void setListener() {
    	duily.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getOrder();
			}
		});
    	back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	mWheelView.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Only the item the wheel stops on counts, so time1 changes when scrolling ends
				// rather than on every frame.
				index = wheel.getCurrentItem();
				time1 = (String) adapter2.getItemText(index);
			}
		});
    }
    
    
    
    @Override
    protected void onDestroy() {
     super.onDestroy();
    }
    private void initView() {
        groupID = getIntent().getStringExtra("groupID");
        shopID = getIntent().getStringExtra("shopID");
        getPlaceName = getIntent().getStringExtra("getPlaceName");
        getPlaceX = getIntent().getStringExtra("getPlaceX");
        getPlaceY = getIntent().getStringExtra("getPlaceY");
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        userName = sp.getString("username", null);
        beizhu = (EditText) findViewById(R.id.fnt_beizhu);
        cuo = (TextView) findViewById(R.id.fnt_cuo);
        duily = (TextView) findViewById(R.id.fnt_dui);
        back = (LinearLayout) findViewById(R.id.bak_layout);
        mWheelView = (WheelView) findViewById(R.id.year);
        // setDateinTextView must run before initWheel, because it fills listdate and sets
        // startdate, which initWheel looks up.
        setDateinTextView();
        initWheel();
    }
    private void initWheel() {
        // startdate is formatted just before the list's first entry, so this normally yields 0; a
        // -1 from a missing match also falls back to the first item.
        index = listdate.indexOf(startdate);
        if(index==-1){
            index = 0;
        }
        mWheelView.setCurrentItem(index);
    }
    private void setDateinTextView() {
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
       Date currentDat= new Date(System.currentTimeMillis()); 
       String st = sdf.format(currentDat).toString();
       startdate = st;
       time1 = st;
       for(int i = 0;i<7;i++){
            // 86400000 ms is one day; with i at most 6 the int product peaks at 518400000, below
            // Integer.MAX_VALUE, so it does not overflow.
            Date currentDate= new Date(System.currentTimeMillis()+86400000*i); 
            String  str = sdf.format(currentDate).toString();
            listdate.add(str); 
       }
       // The adapter keeps a reference to listdate itself, so the wheel and the lookup in
       // initWheel read the same list.
       adapter2 = new YearAdapter(SetDateTimeActivity.this, listdate);
       mWheelView.setViewAdapter(adapter2);
   }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes come from getOrder: 200 carries the server's Rst, 201 its ErrorMsg, and -1
            // marks a failure while reading the reply.
            switch (msg.what) {
            case 200:
                SimpleHUD.dismiss();
                String Rst = (String) msg.obj;
                Toast.makeText(SetDateTimeActivity.this, "预约成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(SetDateTimeActivity.this, IndentdiailsActivity.class);
                // The server's Rst value is handed to the details screen as BillNo.
                intent.putExtra("BillNo", Rst);
                intent.putExtra("flag", "0");
                startActivity(intent);
                // Result 99 tells the caller the order was placed; the intent that started the
                // details screen is reused as the result data.
                SetDateTimeActivity.this.setResult(99, intent);
                SetDateTimeActivity.this.finish();
                break;
            case 201:
                SimpleHUD.dismiss();
                String ErrorMsg = (String) msg.obj;
                SimpleHUD.showErrorMessage(SetDateTimeActivity.this, ErrorMsg);
                break;
            case -1:
                SimpleHUD.showErrorMessage(SetDateTimeActivity.this, "亲……网络连接错误，请查看网络连接");
                break;
            }
        }
    };
    
    private void getOrder() {
        SimpleHUD.showLoadingMessage(SetDateTimeActivity.this, "正在预约，请稍等", true);
        new Thread(){
            public void run() {
                String comment = beizhu.getText().toString().trim();
                // The yyyy.MM.dd format contains no space, so split[0] is the whole date; time is
                // set here, but the request sends time1.
                String[] split = time1.split(" ");
                time = split[0];
                System.out.println("预约时间为+============"+time);
                System.out.println("预约时间为+============"+time);
                System.out.println("预约传值="+comment+getPlaceName+" "+getPlaceX+getPlaceY+groupID+shopID);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("source", "1"));
                params.add(new BasicNameValuePair("groupID", groupID));
                params.add(new BasicNameValuePair("shopID", shopID));
                params.add(new BasicNameValuePair("mobile", userName));
                params.add(new BasicNameValuePair("getPlaceName", getPlaceName));
                params.add(new BasicNameValuePair("getPlaceX", getPlaceX));
                params.add(new BasicNameValuePair("getPlaceY", getPlaceY));
                params.add(new BasicNameValuePair("getTimeStart", time1));
                params.add(new BasicNameValuePair("getTimeEnd", time1));
                params.add(new BasicNameValuePair("acceptPhoneCall", checkStr));
                params.add(new BasicNameValuePair("comment", comment));
                params.add(new BasicNameValuePair("token", "123"));
                //获取post请求返回的 HttpEntity
                String path = "http://203.0.113.10:6789/LOS.asmx/Order_Add2";
                // The reply is read from this entity below; a failure anywhere in reading or
                // parsing it lands in the catch.
                HttpEntity entity = HttpUtils.getEntity(path, params, 2, handler);
                try {
                    //获取输入流
                    InputStream in = HttpUtils.getStream(entity);
                    // The stream becomes a string that is read as JSON with IsSuccess, ErrorMsg
                    // and Rst keys; JSONObject.getString throws on a missing key, which also goes
                    // to the catch.
                    String json = ParseXmlService.parseLoginXml(in);
                    JSONObject jo = new JSONObject(json);
                    String successmsg = jo.getString("IsSuccess");
                    String ErrorMsg = jo.getString("ErrorMsg");
                    String Rst = jo.getString("Rst");
                    // Only the exact string "true" counts as success; any other value, including
                    // "True", is reported through 201.
                    if("true".equals(successmsg)){
                        handler.obtainMessage(200,Rst).sendToTarget();
                    }else{
                        handler.obtainMessage(201,ErrorMsg).sendToTarget();
                    }
                    in.close();
                }catch(Exception e){
                    e.printStackTrace();
                    // -1 is posted only when an entity came back; with a null entity nothing is
                    // posted from here.
                    if (entity != null) {
                        handler.sendEmptyMessage(-1);
                    }
                }
            };
        }.start();
    }
    //日期Adapter
    private class YearAdapter extends AbstractWheelTextAdapter {
            /**
             * Never null: the constructor swaps a null argument for an empty list, so
             * getItemsCount returns 0 instead of throwing.
             */
            public List<String> list;
            // Constructor
            protected YearAdapter(Context context,List<String> list) {
                super(context, R.layout.wheel_view_layout, 0);
                if(list==null){
                    this.list= new ArrayList<String>();
                }else{
                    this.list = list;
                }
            }
            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                View view = super.getItem(index, cachedView, parent);
                TextView textCity = (TextView) view.findViewById(R.id.textView);
                // The row layout is inflated by the superclass; here only its TextView is filled
                // with the date at index and given a fixed size of 15.
                textCity.setText(list.get(index));
                textCity.setTextSize(15);
                return view;
            }
            @Override
            public int getItemsCount() {
                return list.size();
            }
            @Override
            protected CharSequence getItemText(int index) {
                // The scroll listener reads the chosen date through this method, so it must return
                // the same string that getItem displays.
                return list.get(index);
            }
    } 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only resultCode 0 is handled: the child's State extra is forwarded with flag "3" under
    	// result 98, and this screen closes so the caller receives it directly.
    	switch (resultCode) {
		case 0:
			String state = data.getStringExtra("State");
			String flag = data.getStringExtra("flag");
			
			Intent intent = new Intent();
	    	intent.putExtra("State", state);
	    	intent.putExtra("flag", "3");
	    	setResult(98, intent);
	    	
	    	finish();
			break;

		default:
			break;
		}	
    }
    //计算星期
    private String getXingqi(int year,int month,int day){
        // The year is shifted back by one, the month down by one and the day up by 12 before they
        // enter the formula below.
        int y = year-1;
        int m = month-1;
        int d = day+12;
        // The sum is reduced mod 7 to 0..6, and the switch maps 0 to 日 (Sunday) through 6 to 六
        // (Saturday).
        int week = (y/4+y+5-40+(m+1)*26/10+d-1)%7;//计算星期的公式
        String myWeek = null;
        switch(week){
        case 0:
        	myWeek="日";
            break;
        case 1:
        	myWeek="一";
            break;
        case 2:
        	myWeek="二";
            break;
        case 3:
        	myWeek="三";
            break;
        case 4:
        	myWeek="四";
            break;
        case 5:
        	myWeek="五";
            break;
        case 6:
        	myWeek="六";
            break;
        }
        // The weekday character is prefixed with 星期 to form the full weekday name.
        return "星期"+myWeek;
      }
}
