/*
 * Sets up process-wide services at start-up and stores server endpoints. onCreate creates the
 * IpAddressImpl store, initialises JPush, registers a connectivity receiver and runs it once, then
 * initialises the map SDK and ignores any failure from it. UpSever asks the LOS service for its
 * endpoint, decodes the returned fields with Des3 and saves them through SetUrl. After a
 * successful reply it chains to UpSeverT, which does the same for LSS. The static fields hold user
 * and network state shared across the app.
 */
package com.fenvolor.washer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.baidu.mapapi.SDKInitializer;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.db.IpAddressDao;
import com.fenvolor.washer.db.IpAddressImpl;
import com.fenvolor.washer.entity.IpAddressEntity;
import com.fenvolor.washer.entity.UserEntity;
import com.fenvolor.washer.utlis.Des3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TApplication extends Application
{
	public static boolean isRelease = false;
	private IpAddressDao IpDao;
	//用户信息
	public static ArrayList<UserEntity> listUsername=new ArrayList<UserEntity>();
	public static boolean IS_ENABLE=true;
	/*			广播判断网络设置 			*/
	/**当前无网络*/
	public static int NETWORKTYPE_NONE = 1;
	/**当前网络为WIFI环境*/
	public static int NETWORKTYPE_WIFI = 2;
	/**当前网络为移动网络环境*/
	public static int NETWORKTYPE_MOBILE = 3;
	/**网络状态*/
	public static int networkType = 0;
	@Override
	public void onCreate()
	{
		// IpDao must exist before any lookup callback calls ChendIsHas or SetUrl.
		IpDao=new IpAddressImpl(this);
		Printn("-----------------------------onCreat内TA------------------------------------------");
		JPushInterface.init(this);
		// 注册网络判断广播
		initNetStateIsNotReceiver();
		//百度地图
		try {
			// 初始化SDK
			SDKInitializer.initialize(getApplicationContext());
		} catch (Exception e) {
		}
		super.onCreate();
	}
	/**
	 * 注册网络判断广播
	 */
	private void initNetStateIsNotReceiver() {
		NetStateIsNot net=new NetStateIsNot();
		IntentFilter fil=new IntentFilter();
		fil.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(net, fil);
		// Running onReceive directly checks the current state at start-up without waiting for a
		// broadcast. onReceive never reads the intent, so null is accepted.
		net.onReceive(TApplication.this, null);
	}
	public class NetStateIsNot extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cn=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile=cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi=cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}

	}

	private void setNetwork(NetworkInfo mobile, NetworkInfo wifi) {
		// mobile and wifi must be non-null. IS_ENABLE is cleared only when neither network is
		// connected, and nothing in this class sets it back to true.
		if(!mobile.isConnected()&&!wifi.isConnected()){
			if(IS_ENABLE){
				IS_ENABLE=false;
			}
		}
	}
	/**
	 * LOS的地址
	 */
	private void UpSever() {
		Map<String,String> map=new HashMap<String,String>();
		map.put("token", "LOS_TOKEN_PLACEHOLDER");
	   String url="http://203.0.113.10:6789/LOS.asmx/Service_New";
	   VolleyRequest.getVolley(TApplication.this).SendVolleyPostJsonString(url, map, new VolleyInterface() {
		
		@Override
		public void ResponseResult(String json) {
			// Whether a "LOS.asmx" row already exists is read first. It decides between insert and
			// update in SetUrl.
			boolean IsHas=	IpDao.ChendIsHas("LOS.asmx");
			try {
				String str=VolleyUtils.parseXml(json);
				JSONObject j=new JSONObject(str);
				String isSuccess=j.getString("IsSuccess");
				// getString throws when ErrorMsg is missing, which skips to the catch block and
				// stores nothing.
				j.getString("ErrorMsg");
				if("true".equals(isSuccess)){
					// When Rst is the literal "null", the fixed fallback endpoint is stored and
					// the LSS lookup still follows.
					if(!j.getString("Rst").equals("null")){
					j=j.getJSONObject("Rst");
					String IP=j.getString("IP");
					String Port=j.getString("Port");
					String Account=j.getString("Account");
					String Passwrod=j.getString("Passwrod");
					String Token=j.getString("Token");
					// The same Des3 key decodes each field separately. A decode failure lands in
					// the catch block before anything is saved.
					Des3 des=new Des3("DES3_KEY_PLACEHOLDER");
					Printn("-----------------------------LOSTA------------------------------------------");
					Printn("LOS的URL："+"http://"+des.decode(IP)+":"+des.decode(Port)+"/LOS.asmx");
					Printn("des.decode(Account):"+des.decode(Account));
					SetUrl(IsHas,"LOS.asmx", "http://"+des.decode(IP)+":"+des.decode(Port)+"/LOS.asmx"
							,des.decode(Account),des.decode(Passwrod),des.decode(Token));
					/**获取LSS的地址*/
					UpSeverT();
					}else{
						SetUrl(IsHas,"LOS.asmx", "http://203.0.113.10:6789/LOS.asmx"
								,"TOKEN_PLACEHOLDER","PASSWORD_PLACEHOLDER","ACCOUNT_PLACEHOLDER");		
					UpSeverT();
					}
				}else{
					// When IsSuccess is not "true", the fallback is stored but UpSeverT is not
					// called, so the LSS lookup happens only after a successful reply.
					SetUrl(IsHas,"LOS.asmx", "http://203.0.113.10:6789/LOS.asmx"
							,"TOKEN_PLACEHOLDER","PASSWORD_PLACEHOLDER","ACCOUNT_PLACEHOLDER");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void ResponError(VolleyError volleyError) {
			
		}
	});
	}
	/**
	 * LSS的地址
	 */
	private void UpSeverT() {
		Map<String,String> map=new HashMap<String,String>();
		map.put("token", "LSS_TOKEN_PLACEHOLDER");
	   String url="http://203.0.113.10:4567/LSS.asmx/Service_New";
	   VolleyRequest.getVolley(TApplication.this).SendVolleyPostJsonString(url, map, new VolleyInterface() {
		
		@Override
		public void ResponseResult(String json) {
			// This mirrors the LOS handling for the "LSS.asmx" key. Nothing is chained after it.
			boolean IsHas=	IpDao.ChendIsHas("LSS.asmx");
			try {
				String str=VolleyUtils.parseXml(json);
				JSONObject j=new JSONObject(str);
				String isSuccess=j.getString("IsSuccess");
				// A missing ErrorMsg throws here and no endpoint is saved.
				j.getString("ErrorMsg");
				if("true".equals(isSuccess)){
					if(!j.getString("Rst").equals("null")){
					j=j.getJSONObject("Rst");
					String IP=j.getString("IP");
					String Port=j.getString("Port");
					String Account=j.getString("Account");
					String Passwrod=j.getString("Passwrod");
					String Token=j.getString("Token");
					Des3 des=new Des3("DES3_KEY_PLACEHOLDER");
					Printn("-----------------------------LSSTA------------------------------------------");
					Printn("LSS的URL："+"http://"+des.decode(IP)+":"+des.decode(Port)+"/LSS.asmx");
					Printn("des.decode(Account):"+des.decode(Account));
					SetUrl(IsHas,"LSS.asmx", "http://"+des.decode(IP)+":"+des.decode(Port)+"/LSS.asmx"
							,des.decode(Account),des.decode(Passwrod),des.decode(Token));
					}else{
						// Rst equal to "null" stores the fixed LSS fallback.
						SetUrl(IsHas,"LSS.asmx", "http://203.0.113.10:4567/LSS.asmx"
								,"TOKEN_PLACEHOLDER","PASSWORD_PLACEHOLDER","ACCOUNT_PLACEHOLDER");		
					}
				}else{
					SetUrl(IsHas,"LSS.asmx", "http://203.0.113.10:4567/LSS.asmx"
							,"TOKEN_PLACEHOLDER","PASSWORD_PLACEHOLDER","ACCOUNT_PLACEHOLDER");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void ResponError(VolleyError volleyError) {
			
		}
	});
	}
	/**
	 * 数据库中有则更新，没有则插入
	 * @param state LOS或者LSS的标识
	 * @param url 路径
	 */
	private void SetUrl(boolean type,String state ,String url,String token,String account_pwd,String account) {
		// false inserts a new row. true updates the existing row found by the state key.
		if(type==false){
			Printn("数据库没有插入的***"+state+"***的url");
			IpDao.InsetIpAddress(new IpAddressEntity(state, url,token,account_pwd,account));
		}else{
			Printn("数据库有***"+state+"***的url");
			IpDao.UpdataIpAddress(state,new IpAddressEntity(state, url,token,account_pwd,account));
		}
	}
	/**
	 * Printn writes to standard output whatever the value of isRelease.
	 */
	private void Printn(String str){
		System.out.println(str);
	}
}
