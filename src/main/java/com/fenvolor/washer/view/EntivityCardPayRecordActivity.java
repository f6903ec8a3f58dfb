/*
 * Pages through one card's payment records and shows them in a pull-to-refresh list. onCreate
 * takes the card and its type from the intent and requests page 1. getCartPayRecord picks the
 * service and key by type, and dealWith turns the reply into a list that setContent either binds
 * fresh or appends, depending on caozuo. onRefresh resets pageNo to 1 and onLoadMore advances it,
 * and both set caozuo before the request so the reply is handled to match. Leaving through the
 * back layout or the back key returns result code 100 so the card list reloads.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.CardPayRecordAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.EntivityCard;
import com.fenvolor.washer.entity.EntivityCartPayRecord;
import com.fenvolor.washer.utlis.PullToRefreshLayout;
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

public class EntivityCardPayRecordActivity extends Activity implements PullToRefreshLayout.OnRefreshListener{
    private TextView mCardNo,mCardType;
    private LinearLayout mBack;
    private CardPayRecordAdapter adapter;
    private ListView listView;
    private List<EntivityCartPayRecord> mList;
    private PullToRefreshLayout RefreshLayout;
    /**
     * pageNo and pageSize are kept as strings because they go straight into the request map;
     * onLoadMore parses pageNo to add one.
     */
    private String pageNo="1";
    private String pageSize="10";
    // "shuaxin" = pull to refresh, "jiazai" = load more
    private String caozuo="";
    private String type;
    private EntivityCard mCard;
    private String userName;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entivitycard_payrecord);
		SharedPreferences sp=getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		userName=sp.getString("username", "");
 		// The card is read for every type, and initView shows its card type in every case, so
 		// callers pass a card even for qianbao.
 		mCard=(EntivityCard) getIntent().getSerializableExtra("EntivityCard");
		type=getIntent().getStringExtra("type");
		initView();
		setlistener();
		getCartPayRecord(type,pageNo);
	}
    
    

    private void getCartPayRecord(String type, String pageno) {
 	Map<String, String> map=new HashMap<String, String>();
 	String URL="";
 	// The type picks the endpoint and its key: qianbao uses the user's mobile, and the other two
 	// use the card number.
 	if(type.equals("qianbao")){
 	    URL="http://203.0.113.10:4567/LSS.asmx/VirtualCard_PayRecord";
 	    map.put("mobile", userName);
 	}else if(type.equals("xianshangka")){
 	    URL="http://203.0.113.10:4567/LSS.asmx/ServerCard_PayRecord";
 	    map.put("cardNo", mCard.getCardNo());
 	}else if(type.equals("EntityCard")){
 	    URL="http://203.0.113.10:4567/LSS.asmx/EntityCard_PayRecord";
 	    map.put("cardNo", mCard.getCardNo());
 	}
 	// Paging fields are sent for every type. For example, after two load-more pulls from page 1,
 	// pageNo is 3 and pageSize stays 10.
 	map.put("pageNo", pageno);
 	map.put("pageSize", pageSize);
 	map.put("token", "<LSS_TOKEN>");
 	VolleyRequest.getVolley(this).SendVolleyPostJsonString(URL, map, new VolleyInterface() {
 	    
 	    @Override
 	    public void ResponseResult(String json) {
 		dealWith(200,json);
 	    }
 	    @Override
 	    public void ResponError(VolleyError volleyError) {
 		Toast.makeText(EntivityCardPayRecordActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
 		// Both finish calls run with state 1, so whichever gesture is active stops its indicator.
 		RefreshLayout.refreshFinish(1);
 		RefreshLayout.loadmoreFinish(1);
 	    }
 	});
     }
 
     private void dealWith(int code,String json) {
 	switch (code) {
 	case 200:
 	   try {
  	       JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
  	       String isSuccess = jo.getString("IsSuccess");
   	       String errorMsg = jo.getString("ErrorMsg");
  	       if("true".equals(isSuccess)){
  		   // A new list is built for each reply and holds only that page. setContent therefore
  		   // gets one page at a time: it replaces the adapter on refresh and on the first load,
  		   // and is appended on load-more.
  		   mList = new ArrayList<EntivityCartPayRecord>();
  		   if("shuaxin".equals(caozuo)&&mList.size()!=0){
  		       mList.clear();
  		   }
 		    JSONArray res = jo.getJSONArray("Rst");
  		    Gson g = new Gson();
  		    Type type = new TypeToken<List<EntivityCartPayRecord>>(){}.getType();
  		    List<EntivityCartPayRecord> l = g.fromJson(res.toString(), type);
   		    for(EntivityCartPayRecord v : l)
  		    {
  			mList.add(v);
  		    }
  		    // caozuo is read when the reply arrives, so it reflects the gesture that started the
  		    // most recent request.
  		    setContent(mList,caozuo);
 	       }else{
  		   SimpleHUD.showErrorMessage(EntivityCardPayRecordActivity.this, errorMsg);
  	       }
  	   } catch (Exception e) {
  	       e.printStackTrace();
  	   }
 	   break;
  	default:
 	    break;
 	}
     }
     
     
     protected void setContent(List<EntivityCartPayRecord> list1,
 	    String caozuo1) {
 	// shuaxin replaces the adapter with the fresh page. jiazai appends to the existing adapter, or
 	// creates one if no earlier load succeeded. Any other value, such as the initial empty one,
 	// only binds the page.
 	if(caozuo1.equals("shuaxin")){
 	    adapter=new CardPayRecordAdapter(this, list1, R.layout.entivitycard_payrecord_item);
            listView.setAdapter(adapter);
            // The finish call is queued as a message on a Handler made on the main thread rather
            // than called inline, so it runs after the adapter swap returns.
            new Handler(){
		@Override
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);
		    RefreshLayout.refreshFinish(0);
		}
	    }.sendEmptyMessageAtTime(0, 500);
 	}else if(caozuo1.equals("jiazai")){
 	    if(adapter==null){
 		adapter=new CardPayRecordAdapter(this, list1, R.layout.entivitycard_payrecord_item);
 		listView.setAdapter(adapter);
 	    }else{
 		adapter.append(list1);
 	    }
            new Handler(){
		@Override
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);
		    RefreshLayout.loadmoreFinish(0);
		}
	    }.sendEmptyMessageAtTime(0, 500);
 	}else{
 	    adapter=new CardPayRecordAdapter(this, list1, R.layout.entivitycard_payrecord_item);
            listView.setAdapter(adapter);
 	}
     }
    
    private void setlistener() {
        mBack.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 		    Intent in=new Intent();
  		    // Result code 100 is the value EntityCardActivity checks before reloading its cards.
  		    setResult(100, in);
 		    finish();
 		}
 	});
 
     }
     
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
 	 // The back key is handled the same as the back layout. Returning true skips the default
 	 // handling, which would finish without this result.
 	 if (keyCode == KeyEvent.KEYCODE_BACK){
 	    Intent in=new Intent();
	    setResult(100, in);
  	    finish();
  	    return true;
         }
  	 return super.onKeyDown(keyCode, event);
     }
    
    private void initView() {
    	mBack=(LinearLayout) findViewById(R.id.bak_layout);
    	mCardNo=(TextView) findViewById(R.id.payrecord_cardno);
    	mCardType=(TextView) findViewById(R.id.payrecord_cardtype);
    	// qianbao has no card number, so the user's mobile is shown in its place.
    	if(type.equals("qianbao")){
    	    mCardNo.setText("卡号："+userName);
    	}else{
    	    mCardNo.setText("卡号："+mCard.getCardNo());
    	}
    	mCardType.setText(mCard.getCardType());
        listView=(ListView) this.findViewById(R.id.fnt_payrecord_listview);
        RefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view_search));
	// This activity receives both the pull-to-refresh and the load-more callbacks.
	RefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
 	caozuo="shuaxin";
 	pageNo="1";
 	getCartPayRecord(type,pageNo);
     }
 
     @Override
     public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
 	// For example, pageNo 1 becomes 2. The new value is stored before the request, so the next
 	// pull continues from it.
 	int page=Integer.parseInt(pageNo);
 	String pageno=String.valueOf(page+1);
  	System.out.println("下拉加载出入的pageNO:"+pageno);
 	pageNo=pageno;
 	caozuo="jiazai";
  	getCartPayRecord(type,pageno);
     }
     
     
     
}
