/*
 * Shows the clothes of one type for one shop in a grid. The type name and shop ID come from the
 * launching intent, and onCreate wires the back button and calls getCloth. Its background thread
 * posts shopID, clothTypeName and token to Cloth_GetAll3 and hands the Rst text to the handler as
 * message 200, or ErrorMsg as 300. The main-thread handler turns the 200 JSON into ClothEntity3
 * items for the grid adapter. getClothsList asks Cloth_GetName for names only and posts them as
 * 201, where they are checked against ClothesDao, falling back to getCloth when any is missing;
 * the params field is rebuilt by whichever thread runs.
 */
package com.fenvolor.washer.clothesgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvolor.washer.Adapter.ClothsListAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.db.ClothesDao;
import com.fenvolor.washer.db.ClothesDaoImpl;
import com.fenvolor.washer.entity.ClothEntity3;
import com.fenvolor.washer.utlis.HttpUtils;
import com.fenvolor.washer.utlis.ParseXmlService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CoatActivity extends Activity implements View.OnClickListener{
	private ImageView mImageView  ;
	private GridView mGridView ; 
	/**
	 * Created with the activity as context; used only by case 201 to check cached cloth names for
	 * this type.
	 */
	private ClothesDao mDao = new ClothesDaoImpl(this) ;
	private String clothType ;
	private List<NameValuePair> params ;
	ClothsListAdapter adapter ;
	private String shopID ;
	/**
	 * Last cache-check result, kept as a field; an empty name list leaves it at its previous
	 * value.
	 */
	private boolean isExitName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jack) ;
		super.onCreate(savedInstanceState);
		Intent intent  = this.getIntent() ; 
		clothType = intent.getStringExtra("clothType") ; 
		shopID = intent.getStringExtra("shopID");
		this.setView();
		this.getCloth() ;
	}
	/**
	 * Asks Cloth_GetName for this shop's cloth names of one type and posts them as 201; the
	 * loading HUD it shows is closed by the handler.
	 */
	private void getClothsList(){
		SimpleHUD.showLoadingMessage(this, "亲……请稍后正在为您加载", true);
		new Thread () {
			@Override
			public void run() {
				params = new ArrayList<NameValuePair>() ;
				params.add(new BasicNameValuePair("shopID",shopID)); 
				params.add(new BasicNameValuePair("clothTypeName", clothType));
				params.add(new BasicNameValuePair("token","123")); 
				try {
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:6789/LOS.asmx/Cloth_GetName", params, 2, handler)   ;
					InputStream in = HttpUtils.getStream(entity) ;
					String str = ParseXmlService.parseLoginXml(in) ;
					JSONObject object = new JSONObject(str) ;
					// Names are collected before IsSuccess is read, so the Rst array must be
					// present even to reach the success test.
					JSONArray array = object.getJSONArray("Rst"); 
					String[] Names = new String[array.length()]; 
					for(int i=0;i<array.length();i++) {

						String Name = array.getJSONObject(i).getString("Name"); 
						System.out.println("name="+Name);
						Names[i]=Name ;
					}

					String IsSuccess = object.getString("IsSuccess");
					String ErrorMsg  = object.getString("ErrorMsg") ;
					if(IsSuccess.equals("true")) {
						handler.obtainMessage(201,Names).sendToTarget();
					}else {
						handler.obtainMessage(300,ErrorMsg).sendToTarget();
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}
	private void setView() {
		mGridView = (GridView) this.findViewById(R.id.fnt_jack_gridview) ;
		mImageView = (ImageView) this.findViewById(R.id.fnt_clothes_category_jack_title_return) ;
		mImageView.setOnClickListener(this); 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fnt_clothes_category_jack_title_return:
			Intent intent = new Intent() ;
			// Result code 2005 with an empty intent goes back to the caller.
			setResult(2005, intent) ;
			finish();
			break;

		default:
			break;
		}
	}
	


	/**
	 * Fetches every cloth of the type, with name, photo and price, from Cloth_GetAll3 and posts
	 * the Rst text as 200, or ErrorMsg as 300; a missing key or bad reply only prints its stack
	 * trace.
	 */
	private void getCloth() {
		new Thread(){
			public void run() {
				params = new ArrayList<NameValuePair>() ;
				params.add(new BasicNameValuePair("shopID", shopID)) ;
				params.add(new BasicNameValuePair("clothTypeName", clothType)) ;
				params.add(new BasicNameValuePair("token","123")) ;
				try {
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:6789/LOS.asmx/Cloth_GetAll3", params, 2, handler);
					InputStream in = HttpUtils.getStream(entity) ;
					String str  = ParseXmlService.parseLoginXml(in) ;
					JSONObject object = new JSONObject(str);
					System.out.println("获得的json数据是："+str);
					
					// Rst is read before IsSuccess, so a reply without it throws before any
					// message is sent.
					String Rst  = object.getString("Rst");
					String IsSuccess  = object.getString("IsSuccess") ;
					String ErrorMsg   = object.getString("ErrorMsg") ;
					
					
					if(IsSuccess.equals("true")) {
						handler.obtainMessage(200,Rst).sendToTarget();
					}else {
						handler.obtainMessage(300, ErrorMsg).sendToTarget();
					}

					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}

		}.start();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				SimpleHUD.dismiss();
				Toast.makeText(CoatActivity.this, "亲……网络连接错误，请查看网络连接", Toast.LENGTH_LONG).show();
				break;
			case 200:
				// Parsing runs inside a try, so malformed JSON only prints; a null Rst string
				// leaves the grid unchanged.
				try {
					Gson g  =  new Gson() ; 
					String str = (String) msg.obj ;
					System.out.println("获得的str信息是="+str);
					if(str!=null){
						ArrayList<ClothEntity3>  Clothinfo = new ArrayList<ClothEntity3>() ;
						Type type = new TypeToken<List<ClothEntity3>>(){}.getType() ;
						List<ClothEntity3> list = g.fromJson(str, type) ;
						for(ClothEntity3 cc : list ) {
							// Each record is copied into a new ClothEntity3 keeping name, photo
							// and price before it reaches the adapter.
							ClothEntity3 c = new ClothEntity3(cc.getName(), cc.getPhoto(),cc.getPrice());
							Clothinfo.add(c) ;
						}
						setAdaptetINfo(Clothinfo);
						SimpleHUD.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace() ;
				}
				break;
			case 201:
				// Reload from the server unless every cloth name is already cached
				String[] ClothNames  = (String[]) msg.obj ;
				// Stops at the first name not stored under this type: for names X, Y with X
				// missing, it ends with false and goes to getCloth.
				for(String clothName:ClothNames){
					isExitName = mDao.isChothExists(clothName, clothType);
					if(isExitName ==false ){
						break ;
					}
				}
				System.out.println("是否有未存在的数据，true全部存在，false又未存在的数据"+isExitName);
				if(isExitName ==true){
					mDao.getClothes(clothType);
					SimpleHUD.dismiss();
				}else {
					// Any missing name triggers the full reload on a new thread.
					getCloth();
				}
				break;
			case 300:
				// The HUD is closed before the server's error message is shown.
				SimpleHUD.dismiss();
				String ErrorMsg = (String) msg.obj;
				SimpleHUD.showErrorMessage(CoatActivity.this, ErrorMsg);
				break;
			default:
				break;
			}
		}
		// Binds the list to the grid with the jack_item layout for each cell and closes the HUD.
		private void setAdaptetINfo(ArrayList<ClothEntity3> clothinfo) {
			adapter = new ClothsListAdapter(CoatActivity.this,clothinfo,R.layout.jack_item);
			mGridView.setAdapter(adapter );
			SimpleHUD.dismiss();
		}
	};
}
