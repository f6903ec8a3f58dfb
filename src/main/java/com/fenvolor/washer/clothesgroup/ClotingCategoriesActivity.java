/*
 * Lists the clothing types of one shop in a grid and opens CoatActivity for the chosen type.
 * onCreate takes the shop ID from the intent, wires the back button and starts getClothsSort. Its
 * background thread asks the ClothType_GetName service for type names and posts them to the
 * main-thread handler as message 201. The handler serves the grid from ClothesDao when every name
 * is stored; otherwise getClothingType fetches full records from ClothType_GetAll as message 200,
 * which are parsed, cached and shown. Message 300 carries a server error and -1 a network failure,
 * and the threads and handler share the params, adapter and isExitType fields.
 */
package com.fenvolor.washer.clothesgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvolor.washer.Adapter.ClotingTypeAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.db.ClothesDao;
import com.fenvolor.washer.db.ClothesDaoImpl;
import com.fenvolor.washer.entity.ClothEntity2;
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

public class ClotingCategoriesActivity extends Activity implements View.OnClickListener{
	private GridView mGridView ;
	private ImageView mImagView ;
	ClotingTypeAdapter adapter ;
	/**
	 * Built in a field initializer with the activity as its context; the handler uses it to test
	 * which type names are cached and to store new ones.
	 */
	private ClothesDao  mDao  = new ClothesDaoImpl(this) ; 
	List<NameValuePair> params ;
	private String shopID ;
	/**
	 * Holds the result of the last cache check in case 201. Because it is a field, an empty name
	 * list leaves it at its previous value, which is false on a first load, so that load goes to
	 * the server.
	 */
	boolean isExitType ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clothes_cate);
		shopID = getIntent().getStringExtra("shopID");
		System.out.println("类别里面的ID是："+shopID);
		this.setView() ;
		this.getClothsSort() ;
	}
	
	private void getClothsSort() {
		// The loading HUD stays up until setAdapterInfo or the -1 case dismisses it.
		SimpleHUD.showLoadingMessage(this, "亲……请稍等正在为您加载", true);
		new Thread(){
			@Override
			public void run() {
				params = new ArrayList<NameValuePair>() ;
				params.add(new BasicNameValuePair("shopID",shopID)); 
				params.add(new BasicNameValuePair("token","123"));
				try {
					// The handler is handed to HttpUtils here; this class never sends -1 itself.
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:6789/LOS.asmx/ClothType_GetName", params, 2, handler) ;
					InputStream in = HttpUtils.getStream(entity) ;
					// The reply is unwrapped to a JSON string carrying IsSuccess, ErrorMsg and
					// Rst. A missing key or bad JSON throws into the catch below, which only
					// prints, so no message reaches the handler.
					String str = ParseXmlService.parseLoginXml(in) ;
					JSONObject object = new JSONObject(str) ;
					String IsSuccess   = object.getString("IsSuccess") ;
					String ErrorMsg = object.getString("ErrorMsg") ;
					// Rst is read only on success, so a failed reply without an Rst array posts its error.
					if(IsSuccess.equals("true")) {
						JSONArray  array  = object.getJSONArray("Rst");
						String[] Names  =  new String[array.length()];
						for(int i=0;i<array.length();i++){
							String Name = array.getJSONObject(i).getString("Name");
							System.out.println("name="+Name);
							Names[i]=Name;
						}
						// sendToTarget queues the names on the main thread, where case 201 reads
						// them as a String[].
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
		mGridView = (GridView) this.findViewById(R.id.fnt_clothes_category_gridview) ;
		mImagView   = (ImageView) this.findViewById(R.id.fnt_clothes_category_title_return) ;
		mImagView.setOnClickListener(this); 
	}
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 200:
				// Rst holds a JSON array of type records. Each is copied with a null third field
				// and stored only if its name is not yet in the DAO, so repeat loads add no
				// duplicates, and every record is shown whether it is new or not.
				Gson g = new Gson() ;
				String str = (String) msg.obj ;
				List<ClothEntity2> Clothinfo = new ArrayList<ClothEntity2>() ;
				Type type = new TypeToken<List<ClothEntity2>>(){}.getType() ;
				List<ClothEntity2> list = g.fromJson(str, type) ;
				for(ClothEntity2 cc : list) {
					ClothEntity2 c = new ClothEntity2(cc.getName(), cc.getPhoto(),null);
					System.out.println("名字图片"+c.getName()+c.getPhoto()); 
					if(!mDao.isExist(c.getName()))
					mDao.insertClothes(c); 
					Clothinfo.add(c) ;
				}
				setAdapterInfo(Clothinfo  );
				break;
			case 201:
				// Use the local cache only if every type name is already stored
				String[] typeNames = (String[]) msg.obj ;
				// The loop stops at the first missing name: for names A, B, C with B absent, it
				// ends with false after checking B, and C is never checked.
				for(String typeName:typeNames){
					isExitType = mDao.isExist(typeName);
					if(isExitType == false){
						break;
					}
				}
				System.out.println("是否有未存在数据，true全部存在，false有未存在数据："+isExitType);
				if(isExitType==true){
					List<ClothEntity2> clList = new ArrayList<ClothEntity2>();
					for(String typeName:typeNames){
						// Every name passed the check, so each lookup is expected to find a stored
						// record; the list keeps the server's order.
						ClothEntity2 cl = mDao.getOneClothe(typeName);
						clList.add(cl);
					}
					setAdapterInfo(clList);	
				}else {
					getClothingType();
				}
				break ;
			case -1: 
				SimpleHUD.dismiss();
				Toast.makeText(ClotingCategoriesActivity.this, "亲……网络连接错误，请查看网络连接", Toast.LENGTH_LONG).show()  ;
				break ;
			case 300: 
				String ErrorMsg = (String) msg.obj;
				SimpleHUD.showErrorMessage(ClotingCategoriesActivity.this, ErrorMsg);
				break;
			default:
				break;
			}
		}
		// Runs on the main thread from cases 200 and 201. It replaces the adapter, closes the HUD
		// and sets the click listener, which reads the adapter field so it always uses the latest
		// list.
		private void setAdapterInfo(List<ClothEntity2>  clothinfo) {
			adapter = new ClotingTypeAdapter(ClotingCategoriesActivity.this, clothinfo) ;
			mGridView.setAdapter(adapter);
			SimpleHUD.dismiss(); 
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The chosen type name and the shop ID become the extras CoatActivity reads as
					// its query parameters; the request code is 2006.
					ClothEntity2 cloth = (ClothEntity2) adapter.getItem(position) ;
					Intent intent = new Intent(ClotingCategoriesActivity.this,CoatActivity.class);
					intent.putExtra("clothType", cloth.getName());
					intent.putExtra("shopID", shopID);
					startActivityForResult(intent, 2006); 
					System.out.println("跳转之前测试shopID="+shopID);
				}
			});
		}
		// Same request shape as getClothsSort but against ClothType_GetAll; it is called from the
		// main-thread handler, so the network call needs its own thread.
		private void getClothingType() {
			new Thread(){
				public void run() {
					params = new ArrayList<NameValuePair>() ;
					params.add(new BasicNameValuePair("shopID",shopID)); 
					params.add(new BasicNameValuePair("token","123"));
					try {
						HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:6789/LOS.asmx/ClothType_GetAll", params, 2, handler);
						InputStream in = HttpUtils.getStream(entity) ;
						String str  = ParseXmlService.parseLoginXml(in) ;
						JSONObject object = new JSONObject(str);
						System.out.println("带图片获得的json数据是："+str);
						
						String IsSuccess  = object.getString("IsSuccess") ;
						String ErrorMsg   = object.getString("ErrorMsg") ;
						
						
						if(IsSuccess.equals("true")) {
							// getString on an array value returns its JSON text, which case 200
							// parses with Gson.
							String Rst  = object.getString("Rst");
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

	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fnt_clothes_category_title_return:
			Intent intent = new Intent() ;
			// Result code 2007 with an empty intent is what the back button returns to the caller.
			setResult(2007, intent);
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
