/*
 * Shows a group's price-preview picture and lets the user book a pickup or call the shop. initView
 * copies the shop, group and address from the launching intent into fields. getgroupcomment then
 * fetches the picture address on a background thread, and handler, on the main thread, loads the
 * picture and reveals the booking bar or shows the error. The booking button passes the stored
 * fields to SetDateTimeActivity, and a completion result from there is relayed to the caller
 * before this screen closes.
 */
package com.fenvolor.washer.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.TuiShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.utlis.HttpUtils;
import com.fenvolor.washer.utlis.MakePhone;
import com.fenvolor.washer.utlis.ParseXmlService;
import com.lidroid.xutils.BitmapUtils;

import info.qualetro.simplehud.SimpleHUD;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity2 extends FragmentActivity{

	private ViewPager viewPager;
	private List<Fragment> fragments;
	private Button yuyue,zixun;
	private LinearLayout back;
	LinearLayout mRadioGroup_content;
	/**
	 * Kept as a field so its name can be used for the title and its group id for the request.
	 */
	private TuiShopInfo t;
	private String groupID,shopID,getPlaceName,getPlaceX,getPlaceY;
	private LinearLayout loading_tip;
	private List<String>list=new ArrayList<String>();
	/**
	 * Mobile holds the shop phone, which is both shown in the call dialog and dialed.
	 */
	private String Mobile,clothType;
   private LinearLayout yuyuely;
   private ImageView mWasher;
   private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_two);
		// initView must run first, because getgroupcomment reads loading_tip and groupID and
		// setListener reads the buttons, all of which are assigned there.
		initView();
		getgroupcomment();
		setListener();
	}

	
	/**
	 * Created on the main thread, so the view changes below run there even though the messages
	 * come from the request thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				JSONObject obj=(JSONObject)msg.obj;					
				try {
					String rst=obj.getString("Rst");
					// Rst is treated as an image address that BitmapUtils loads into mWasher;
					// after that the spinner is hidden and the booking bar is shown.
					BitmapUtils bitmapUtils=new BitmapUtils(OrderActivity2.this);
					bitmapUtils.display(mWasher, rst);
					loading_tip.setVisibility(View.GONE);
				   yuyuely.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
            // The server reported a failure: the spinner is hidden and ErrorMsg is shown, while
            // the booking bar is left as it was.
            case 201:
            	String ErrorMsg=(String)msg.obj;
            	 loading_tip.setVisibility(View.GONE);
            	 SimpleHUD.showErrorMessage(OrderActivity2.this,ErrorMsg);
                     break;
			default:
				break;
			}
		}
	};
   
    private void getgroupcomment() {
    	// Shown before the thread starts and hidden only by message 200 or 201, so an exception in
    	// the thread leaves it on screen.
    	loading_tip.setVisibility(View.VISIBLE);
		new Thread(){
			public void run() {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("GroupID", groupID));
				params.add(new BasicNameValuePair("token", "123"));
				try {
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:6789/LOS.asmx/Shop_GroupComment",params,2,handler);
					InputStream in = HttpUtils.getStream(entity);
					String json=ParseXmlService.parseLoginXml(in);
					JSONObject object = new JSONObject(json); 
					// ErrorMsg is read on both paths, so a reply without that key throws and no
					// message is sent.
					String IsSuccess=object.getString("IsSuccess");
					String ErrorMsg=object.getString("ErrorMsg");
					if (IsSuccess.equals("true")) {
						handler.obtainMessage(200,object).sendToTarget();
					}else {						
						handler.obtainMessage(201, ErrorMsg).sendToTarget();
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}.start();
	}




	private void setListener() {
		yuyue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 100 is the one matched in onActivityResult.
				Intent in=new Intent(OrderActivity2.this,SetDateTimeActivity.class);
				in.putExtra("groupID", groupID);
				in.putExtra("shopID", shopID);
				in.putExtra("getPlaceName", getPlaceName);
				in.putExtra("getPlaceX", getPlaceX);
				in.putExtra("getPlaceY", getPlaceY);
				startActivityForResult(in, 100);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zixun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is built with the shop phone. Its OK button is looked up on the shown
				// dialog, dials the same number with ACTION_CALL, and then closes the dialog.
				final AlertDialog Dialog = MakePhone.showMakePhone(OrderActivity2.this, R.layout.makephone,Mobile);
				Dialog.show();
				Dialog.findViewById(R.id.fnt_updata_ok).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
					    intent.setAction("android.intent.action.CALL");
					    intent.setData(Uri.parse("tel:" + Mobile));
					    startActivity(intent);
					    Dialog.dismiss();
					}
				});
			}
		});


	}


	private void initView() {
       // All three extras, ShopInfo, TuiShop and addressinfo, are dereferenced below, so the
       // launching screen must pass them.
       ShopInfo s=(ShopInfo)getIntent().getSerializableExtra("ShopInfo");
       t=(TuiShopInfo)getIntent().getSerializableExtra("TuiShop");
       UserAddressList addre=(UserAddressList)getIntent().getSerializableExtra("addressinfo");
		
		groupID=t.getGroupIDs();
		shopID=s.getID();
		getPlaceName=addre.getName();
		getPlaceX=addre.getPointX();
		getPlaceY=addre.getPointY();
		Mobile=s.getPhone();
	
		yuyue=(Button)findViewById(R.id.fnt_order_lijiyuyue);
		zixun=(Button)findViewById(R.id.fnt_order_zixun);
		back=(LinearLayout)findViewById(R.id.bak_layout);
	    mWasher=(ImageView)findViewById(R.id.fnt_qingxi_img);
		title=(TextView)findViewById(R.id.fnt_order_title);
		title.setText(t.getName()+" - 价格预览");
		
	    yuyuely=(LinearLayout)findViewById(R.id.fnt_bt_ly);
		loading_tip=(LinearLayout)findViewById(R.id.loading_tip);
	}
	



	//接收预约页面返回的状态，完成后关闭当前页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 99 from request 100 counts as a finished booking. It is passed on as result
		// 199 and this screen closes, while any other result leaves it open.
		if (requestCode==100 && resultCode==99) {
			Intent intent=new Intent();
			setResult(199, intent);
			finish();
		}
	}

}
