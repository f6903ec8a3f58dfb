/*
 * Lets the user pick a pickup day from a grid of the next seven days, choose whether phone calls
 * are accepted and submit an order to the remote order service. initView reads the intent extras
 * and the saved username. setDateinTextView then builds full dates and day numbers in parallel
 * lists, feeds the day numbers to SetDateTimeAdapter and shows today in the datetime TextView.
 * Grid taps copy the chosen full date into that TextView, which getOrder later reads on a
 * background thread as the order time. Results come back to handler on the main thread as 200, 201
 * or -1.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolor.washer.Adapter.SetDateTimeAdapter;
import com.fenvolor.washer.R;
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

public class SetDateTimeActivity2 extends Activity{
    private EditText beizhu;
    private TextView datetime;
    private TextView  dui,cuo;
    private CheckBox box;
    private GridView gridView;
    private SetDateTimeAdapter adapter;
    /**
     * Sent as acceptPhoneCall; it starts as "true", and the checkbox listener then keeps it equal
     * to "true" or "false".
     */
    private String checkStr = "true";
    private String groupID;
    private String shopID;
    private String time;
    private String getPlaceName,getPlaceX,getPlaceY;
    private RelativeLayout duily,cuoly;
    private String userName;
    private List<String> listdate = new ArrayList<String>();
    private List<String> listday = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setdatetime_);
        initView();
        setListener();
    }
    private void setListener() {
       box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches store the same Boolean.toString value; they differ only in the log
            // line.
            if(isChecked){
                checkStr = Boolean.toString(isChecked);
                System.out.println("_______获取的Checkedstr数据"+checkStr);
            }else{
                checkStr = Boolean.toString(isChecked);
                System.out.println("_______获取的Checkedstr2数据"+checkStr);
            }
        }
       });
       // The cancel area closes the screen without setting a result, while the confirm area
       // submits the order.
       cuoly.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
           finish();
        }
    });
       duily.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            getOrder();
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
        datetime = (TextView) findViewById(R.id.fnt_datetime);
        dui = (TextView) findViewById(R.id.fnt_dui);
        cuo = (TextView) findViewById(R.id.fnt_cuo);
        box = (CheckBox) findViewById(R.id.fnt_setDate_checkbox);
        gridView = (GridView) findViewById(R.id.fnt_show_setdate);
        duily = (RelativeLayout) findViewById(R.id.fnt_dui_chenge);
        cuoly = (RelativeLayout) findViewById(R.id.fnt_cuo_chenge);
        // The views must be found first, because setDateinTextView writes to datetime and
        // gridView.
        setDateinTextView();
    }
    private void setDateinTextView() {
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
       Date currentDat= new Date(System.currentTimeMillis()); 
       String st = sdf.format(currentDat).toString();
       // Today's date is shown before any tap, so submitting without choosing a day orders for
       // today.
       datetime.setText(st);
       for(int i = 0;i<7;i++){
            // 86400000 ms is one day; at i = 6 the int product is 518400000, still within int
            // range.
            Date currentDate= new Date(System.currentTimeMillis()+86400000*i); 
            String  str = sdf.format(currentDate).toString();
            System.out.println("输出的日期"+str);
            // yyyy-MM-dd splits on '-' into year, month and day, so arrtime[2] is the two-digit
            // day, such as "07".
            String[] arrtime = str.split("-");
            String da = arrtime[2];
            System.out.println("day="+da);
            listdate.add(str); 
            listday.add(da);
       }
       // date is final so the click listener can read it; index i in date and day refers to the
       // same day, which matches the grid position.
       final String[] date=new String[listdate.size()];
       String[] day = new String[listdate.size()];
       for(int i=0;i<listdate.size();i++){
           date[i] = listdate.get(i);
           day[i] = listday.get(i);
       }
       adapter = new SetDateTimeAdapter(SetDateTimeActivity2.this, day);
       gridView.setAdapter(adapter);
       gridView.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The TextView, not a field, holds the chosen date, so getOrder sends whatever it
            // shows at submit time.
            datetime.setText(date[position]);
            // The adapter is given the tapped position and then told its data changed so the grid
            // redraws.
            adapter.setSelectIndex(position);
            adapter.notifyDataSetChanged();
        }
    });
   }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 200:
                SimpleHUD.dismiss();
                String obj = (String) msg.obj;
                SimpleHUD.showSuccessMessage(SetDateTimeActivity2.this, "预约成功");
                Intent intent = new Intent();
                // Result 99 with an empty intent tells the caller the order succeeded; unlike the
                // wheel screen, no details screen is opened.
                SetDateTimeActivity2.this.setResult(99, intent);
                SetDateTimeActivity2.this.finish();
                break;
            case 201:
                SimpleHUD.dismiss();
                String ErrorMsg = (String) msg.obj;
                SimpleHUD.showErrorMessage(SetDateTimeActivity2.this, ErrorMsg);
                break;
            case -1:
                SimpleHUD.showErrorMessage(SetDateTimeActivity2.this, "亲……网络连接错误，请查看网络连接");
                break;
            }
        }
    };
    private void getOrder() {
        SimpleHUD.showLoadingMessage(SetDateTimeActivity2.this, "正在预约，请稍等", true);
        new Thread(){
            public void run() {
             String comment = beizhu.getText().toString().trim();
             // The date is read from the view at submit time and sent as both getTimeStart and
             // getTimeEnd.
             time = datetime.getText().toString().trim();
             System.out.println("预约传值="+comment+getPlaceName+" "+getPlaceX+getPlaceY+groupID+shopID);
             List<NameValuePair> params = new ArrayList<NameValuePair>();
             params.add(new BasicNameValuePair("source", "1"));
             params.add(new BasicNameValuePair("mobile", userName));
             params.add(new BasicNameValuePair("groupID", groupID));
             params.add(new BasicNameValuePair("shopID", shopID));
             params.add(new BasicNameValuePair("getPlaceName", getPlaceName));
             params.add(new BasicNameValuePair("getPlaceX", getPlaceX));
             params.add(new BasicNameValuePair("getPlaceY", getPlaceY));
             params.add(new BasicNameValuePair("getTimeStart", time));
             params.add(new BasicNameValuePair("getTimeEnd", time));
             params.add(new BasicNameValuePair("acceptPhoneCall", checkStr));
             params.add(new BasicNameValuePair("comment", comment));
             params.add(new BasicNameValuePair("token", "123"));
             //获取post请求返回的 HttpEntity
             String path = "http://203.0.113.10:6789/LOS.asmx/Order_Add2";
             HttpEntity entity = HttpUtils.getEntity(path, params, 2, handler);
              try {
                  //获取输入流
                 InputStream in = HttpUtils.getStream(entity);
                  String json = ParseXmlService.parseLoginXml(in);
                  JSONObject jo = new JSONObject(json);
                  // JSONObject.getString throws on a missing key, so a reply lacking any of these
                  // three keys goes to the catch.
                  String successmsg = jo.getString("IsSuccess");
                  String ErrorMsg = jo.getString("ErrorMsg");
                  String Rst = jo.getString("Rst");
                  // Only the exact string "true" is success; any other value routes ErrorMsg to
                  // 201.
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
}
