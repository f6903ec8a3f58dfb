/*
 * Decides at launch whether to show a three-page guide or go straight to WelcomeActivity, based on
 * a launch mode from StoreData after it records the current version name. Modes 1 and 2 bind the
 * ViewPager, fill it with three fragments and link page changes to dot indicators; mode 3 starts
 * WelcomeActivity and finishes. UpSeverT and UpSever request a service record, decode its fields
 * with Des3 and store them through IpAddressDao with SetUrl, inserting or updating by key.
 * UpSeverT calls UpSever after saving its own record. JPush is told when the screen resumes and
 * pauses.
 */
package com.fenvolor.washer.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.db.IpAddressDao;
import com.fenvolor.washer.db.IpAddressImpl;
import com.fenvolor.washer.entity.IpAddressEntity;
import com.fenvolor.washer.guidle.Afrangment;
import com.fenvolor.washer.guidle.Bfrangment;
import com.fenvolor.washer.guidle.Cfrangment;
import com.fenvolor.washer.utlis.Des3;
import com.fenvolor.washer.utlis.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 指南对象
 */
public class GuideActivity extends FragmentActivity {
	/**
	 * 定义变量
	 */
	private int oldPosition = 0;
	/**
	 * Index of the page last selected, set in onPageSelected.
	 */
	private int currentItem = 0;
	private ViewPager mViewPager;
	private List<Fragment> fragments;
	private List<View> dots;
	private StoreData storeData = new StoreData();
	/**
	 * Takes the value StoreData reports; checkGO acts on 1, 2 or 3 and does nothing for any other
	 * value.
	 */
	private int launchMode = 3;
	private String thisVersion;

	/**
	 * Created in onCreate before SetDate; the response callbacks use it to look up and write
	 * records.
	 */
	private IpAddressDao IpDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guidle_activity);
		/**调用数据库**/
		IpDao=new IpAddressImpl(this);

		SetDate();
	}

	/**
	 * getLaunchMode is read only after markOpenApp has been given the current version name.
	 */
	private void SetDate() {
		try {
			// 得到当前的版本号
			thisVersion = getVersionName();
			System.out.print("9999999999999999999999" + "thisVersion:" + thisVersion);
			// 保存当前版本号 并得到上个版和第一次启动标识
			storeData.markOpenApp(GuideActivity.this, thisVersion);
			System.out.println("thisVersion=" + thisVersion);
			launchMode = storeData.getLaunchMode();
			System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
			System.out.println("launchMode" + launchMode);
			System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
			checkGO(launchMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 检查是第几次进入应用
	 */
	private void checkGO(int mode) {
		switch (mode) {
		case 1:
			System.err.println("\u7b2c\u4e00\u6b21\u8fdb\u5165");
			// setView must come first because instants sets the adapter on mViewPager, which is
			// null until it is bound.
			setView();
			instants();
			break;
		case 2:
			System.err.println("\u66f4\u65b0\u540e\u7b2c\u4e00\u6b21\u8fdb\u5165");
			setView();
			instants();
			break;
		case 3:
			Intent i = new Intent(GuideActivity.this, WelcomeActivity.class);
			startActivity(i);
			// finish keeps this screen from returning when the user backs out of WelcomeActivity.
			finish();
			break;
		}
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		// getPackageInfo can throw the checked NameNotFoundException, which is why the method
		// declares Exception.
		return packInfo.versionName;
	}
	 
	/**
	 * 设置ViewPage
	 */
	private void instants() {
		fragments = new ArrayList<Fragment>();

		fragments.add(new Afrangment());
		fragments.add(new Bfrangment());
		fragments.add(new Cfrangment());

		// The fragments list is filled before the adapter is attached, because getItem and
		// getCount read it.
		mViewPager.setAdapter(new InnerFragmentStatePagerAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new ViewPageListener());

		// The dots are in the same order as the fragments, so index i marks page i.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.radio0));
		dots.add(findViewById(R.id.radio1));
		dots.add(findViewById(R.id.radio2));
	}

	/**
	 * 定义对象
	 */
	private void setView() {
		mViewPager = (ViewPager) findViewById(R.id.vp);
	}
	
	/**
	 * IP地址
	 * 
	 */
	private void UpSever() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Service_New", map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				// Checked before parsing so that SetUrl knows whether to insert a row or update
				// one.
				boolean IsHas = IpDao.ChendIsHas("LOS.asmx");
				try {
					String parsed = VolleyUtils.parseXml(json);
					JSONObject j = new JSONObject(parsed);
					String isSuccess = j.getString("IsSuccess");
					j.getString("ErrorMsg");
					if ("true".equals(isSuccess)) {
						// org.json's getString returns "null" for a JSON null, so this test finds
						// a response with no record.
						if (!j.getString("Rst").equals("null")) {
							JSONObject obj = j.getJSONObject("Rst");
							String IP = obj.getString("IP");
							String Port = obj.getString("Port");
							String Account = obj.getString("Account");
							String Passwrod = obj.getString("Passwrod");
							String Token = obj.getString("Token");
							Des3 des = new Des3("DES3_KEY_PLACEHOLDER");
							Printn("-----------------------------LOSTA------------------------------------------");

							Printn("LOS\u7684URL\uff1ahttp://" + des.decode(IP) + ":" + des.decode(Port) + "/LOS.asmx");
							Printn("des.decode(Account):" + des.decode(Account));
							// The values go in by position: SetUrl's token parameter gets Account,
							// account_pwd gets Passwrod and account gets Token.
							SetUrl(IsHas, "LOS.asmx", "http://" + des.decode(IP) + ":" + des.decode(Port) + "/LOS.asmx", des.decode(Account), des.decode(Passwrod), des.decode(Token));

						} else {
							// Built-in defaults are stored when Rst is null or IsSuccess is not
							// "true", so a row keyed "LOS.asmx" is still written.
							SetUrl(IsHas, "LOS.asmx", "http://203.0.113.1:6789/LOS.asmx", "123", "PASSWORD_PLACEHOLDER", "washer_user");
						}
					} else {
						SetUrl(IsHas, "LOS.asmx", "http://203.0.113.1:6789/LOS.asmx", "123", "PASSWORD_PLACEHOLDER", "washer_user");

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
	 * IP地址
	 * 
	 */
	private void UpSeverT() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", "633333");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.1:4567/LSS.asmx/Service_New", map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				// Lookup is keyed "LSS.asmx", the same key the SetUrl calls below store under.
				boolean IsHas = IpDao.ChendIsHas("LSS.asmx");
				Printn("-----------------------------LSSTAResponseResult------------------------------------------");

				try {
					String parsed = VolleyUtils.parseXml(json);
					JSONObject j = new JSONObject(parsed);
					String isSuccess = j.getString("IsSuccess");
					j.getString("ErrorMsg");
					Printn("-----------------------------LSSTA String isSuccess------------------------------------------");

					if ("true".equals(isSuccess)) {
						if (!j.getString("Rst").equals("null")) {
							JSONObject obj = j.getJSONObject("Rst");
							String IP = obj.getString("IP");
							String Port = obj.getString("Port");
							String Account = obj.getString("Account");
							String Passwrod = obj.getString("Passwrod");
							String Token = obj.getString("Token");
							Des3 des = new Des3("DES3_KEY_PLACEHOLDER");
							Printn("-----------------------------LSSTA Rst------------------------------------------");

							Printn("LSS\u7684URL\uff1ahttp://" + des.decode(IP) + ":" + des.decode(Port) + "/LSS.asmx");
							Printn("des.decode(Account):" + des.decode(Account));
							SetUrl(IsHas, "LSS.asmx", "http://" + des.decode(IP) + ":" + des.decode(Port) + "/LSS.asmx", des.decode(Account), des.decode(Passwrod), des.decode(Token));
							// UpSever runs only when IsSuccess is "true", whether Rst had a record
							// or not; the failure branch below saves the defaults but does not
							// call it.
							UpSever();
						} else {
							SetUrl(IsHas, "LSS.asmx", "http://203.0.113.1:4567/LSS.asmx", "123", "PASSWORD_PLACEHOLDER", "washer_user");
							UpSever();
						}
					} else {
						SetUrl(IsHas, "LSS.asmx", "http://203.0.113.1:4567/LSS.asmx", "123", "PASSWORD_PLACEHOLDER", "washer_user");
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
	 * type is the ChendIsHas result: false inserts a new row keyed by state, true updates the
	 * existing row for state.
	 */
	private void SetUrl(boolean type, String state, String url, String token, String account_pwd, String account) {
		if (!type) {
			Printn("\u6570\u636e\u5e93\u6ca1\u6709\u63d2\u5165\u7684***" + state + "***\u7684url");
			IpDao.InsetIpAddress(new IpAddressEntity(state, url, token, account_pwd, account));
		} else {
			Printn("\u6570\u636e\u5e93\u6709***" + state + "***\u7684url");
			IpDao.UpdataIpAddress(state, new IpAddressEntity(state, url, token, account_pwd, account));
		}
	}
	

	private void Printn(String data) {
		System.out.println(data);
	}

	public class ViewPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Example: moving from page 0 to page 1 makes dot 1 white and dot 0 black, then stores
			// 1 as oldPosition for the next change.
			dots.get(position).setBackgroundResource(R.drawable.guide_dot_white);
			dots.get(oldPosition).setBackgroundResource(R.drawable.guide_dot_black);
			oldPosition = position;
			currentItem = position;
		}
	}

	public class InnerFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

		public InnerFragmentStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment instances created in instants.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The JPush SDK is told about each resume and pause of this screen.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
