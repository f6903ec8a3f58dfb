/*
 * Shows the logged-in user's cards that are not cancelled and sends a tapped card to a pay-record
 * screen or to a recharge-or-bill dialog. onCreate reads the stored user name, binds views and
 * listeners, then posts that name to the Card_Get service. dealWith parses the reply, filters it
 * into the shared list and builds the adapter. A tap sorts the card by its number and server flag,
 * and IsRechargeOrServerCard either opens the pay-record screen directly or offers the two
 * choices. When a child screen returns result 100 for request 100, the cards are fetched again.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.EntivityCardAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.EntivityCard;
import com.fenvolor.washer.pay.RechargeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EntityCardActivity extends Activity{
	private LinearLayout back;
	private ListView mListView;
	private EntivityCardAdapter adapter = null;
 	private String userName;
 	/**
 	 * dealWith appends every non-cancelled card from each successful reply to this list and passes
 	 * it to each new adapter, so the list outlives any single adapter.
 	 */
 	private List<EntivityCard> list=new ArrayList<>();
 	private  List<NameValuePair> params;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.entivitycard);
		super.onCreate(savedInstanceState);
		SharedPreferences sp=getSharedPreferences("userinfo",Context.MODE_PRIVATE);
  	 	// Falls back to an empty string when no name was saved, and that value is sent as the
  	 	// mobile field in getEntityCards.
  	 	userName=sp.getString("username", "");
  	 	if(userName!=null){
  	 		initView();		
  	 		setListener();	
  	 		getEntityCards();
  	 		
  	 	}
	}
	


	private void getEntityCards() {
	    // adapter stays null until the first successful reply builds one, so the first fetch skips
	    // clearing.
	    if(adapter != null){
		adapter.clear();
	    }
	    Map<String,String> map =new HashMap<String,String>();
	    map.put("mobile", userName);
	    map.put("token", "<LSS_TOKEN>");
	    // The reply arrives in the callback. A transport failure only shows a toast and leaves the
	    // shown list as it was.
	    VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Card_Get", map , new VolleyInterface() {
		
		@Override
		public void ResponseResult(String json) {
		    dealWith(200,json);
		}
		
		@Override
		public void ResponError(VolleyError volleyError) {
		    Toast.makeText(EntityCardActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
		}
	    });
	}

	private void dealWith(int code,String json) {
	    switch (code) {
	    case 200:
		try {
		    // The body goes through VolleyUtils.parseXml before JSON parsing. If IsSuccess or
		    // ErrorMsg is missing, the call throws and the catch below only prints the trace.
		    JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
		    String isSuccess = jo.getString("IsSuccess");
		    String errorMsg = jo.getString("ErrorMsg");
		    if("true".equals(isSuccess)){
			JSONArray res = jo.getJSONArray("Rst");
			Gson g = new Gson();
			Type type = new TypeToken<List<EntivityCard>>(){}.getType();
			List<EntivityCard> l = g.fromJson(res.toString(), type);
			// only cards that have not been cancelled are shown
			for(EntivityCard v : l)
			{
			   // The match is on the exact string false, so any other IsCancel value, such as True
			   // or an empty string, also hides the card.
			   if(v.getIsCancel().equals("false")){
			       list.add(v);
			   }
			}
			// Every success replaces the adapter with a new one bound to the same list field.
			adapter=new EntivityCardAdapter(this, list, R.layout.entivitycard_item);
			mListView.setAdapter(adapter);
		    }else{
			SimpleHUD.showErrorMessage(EntityCardActivity.this, errorMsg);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		break;

	    default:
		break;
	    }

	}



	private void setListener() {
	    back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    finish();
		}
	    });
	    
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		    // arg2 is the tapped row position, which picks the card from the current adapter.
		    EntivityCard e=adapter.getItem(arg2);
		    String cardNo = e.getCardNo();
		    String IsServer = e.getIsServer();
  		    System.out.println("是否是线上卡："+e.getIsServer());
		    // A card with no number (null, empty, or the literal text null) is treated as qianbao.
		    // Otherwise IsServer equal to true gives xianshangka and anything else gives
		    // EntityCard. For example, cardNo "null" goes to the qianbao dialog whatever IsServer
		    // holds.
		    if("".equals(cardNo)||cardNo==null||"null".equals(cardNo)){	
  			IsRechargeOrServerCard("qianbao",e);
  		    }else{
  			if(IsServer.equals("true")){
  			    IsRechargeOrServerCard("xianshangka",e);
  			}else{
  			    IsRechargeOrServerCard("EntityCard",e);
  			}
  		    }
  		}
	    });
	}
	
	  private void IsRechargeOrServerCard(String type, EntivityCard e){
		if(type.equals("EntityCard")){
		   // EntityCard cards skip the dialog and go straight to the pay-record screen under
		   // request code 200. onActivityResult ignores that code, so returning from this path
		   // does not reload.
		   Intent in =new Intent(EntityCardActivity.this,EntivityCardPayRecordActivity.class);
		   in.putExtra("EntivityCard", e);
  		   in.putExtra("type", type);
  	   	   startActivityForResult(in,200);
		}else{
		     // For the other two types, show() opens a bare dialog whose content is then replaced
		     // by the recharge_or_bill layout. The two buttons are looked up inside that layout
		     // afterwards.
		     final AlertDialog dialog1=new AlertDialog.Builder(EntityCardActivity.this).show();
 		        dialog1.setCancelable(true);
 		        dialog1.setContentView(R.layout.recharge_or_bill);
 		        Button Recharge = (Button) dialog1.findViewById(R.id.Recharge);
 		        Button bill = (Button) dialog1.findViewById(R.id.bill);
 		       Recharge.setOnClickListener(new View.OnClickListener() {
 		    	   
 		    	   @Override
 		    	   public void onClick(View v) {
 		    	       dialog1.dismiss();
 		    	       Intent in =new Intent(EntityCardActivity.this,RechargeActivity.class);
 		    	       in.putExtra("EntivityCard", e);
 		    	       in.putExtra("type", type);
 		    	       // Request code 100 ties this return to the reload in onActivityResult.
 		    	       startActivityForResult(in, 100);
 		    	   }
 		    	});
 		          bill.setOnClickListener(new View.OnClickListener() {
 		    	   
 		    	   @Override
 		    	   public void onClick(View v) {
 		    	       dialog1.dismiss();
 		    	       Intent in =new Intent(EntityCardActivity.this,EntivityCardPayRecordActivity.class);
 		    	       in.putExtra("EntivityCard", e);
  		    	       in.putExtra("type", type);
 	  
 	 		    	   startActivityForResult(in, 100);
		    	   }
		    	 });
		}
    		
    	}
	
	
	private void initView() {
		  back = (LinearLayout) findViewById(R.id.bak_layout);
		  mListView=(ListView) findViewById(R.id.lv_entivitycard);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
  		// Only request 100 with result 100 reloads. EntivityCardPayRecordActivity always sets 100
  		// on leaving, so coming back from the bill choice refreshes the cards.
  		if(requestCode==100 && resultCode==100){
  			Log.e("TAG", "返回刷新：");
  			getEntityCards();
 	    }
 	}
}
