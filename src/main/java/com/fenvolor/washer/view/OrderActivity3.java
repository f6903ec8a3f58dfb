/*
 * Shows a shop's price categories as swipeable pages with a matching row of tappable tabs, and
 * lets the user book a time or phone the shop. onCreate reads the shop, group and address from the
 * launching intent, then a background thread fetches the category names and posts them to the
 * handler, which builds the tab strip and one OrderFragment per name. Tab taps and page swipes
 * keep clothType, the highlighted tab and the current page in step through selectTab and
 * setCurrentItem. Booking opens SetDateTimeActivity for a result, and a result code of 99 from it
 * closes this screen with 199.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.TuiShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.fragment.OrderFragment;
import com.fenvolor.washer.utlis.BaseTools;
import com.fenvolor.washer.utlis.ColumnHorizontalScrollView;
import com.fenvolor.washer.utlis.HttpUtils;
import com.fenvolor.washer.utlis.MakePhone;
import com.fenvolor.washer.utlis.ParseXmlService;

import info.qualetro.simplehud.SimpleHUD;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此Activity用的是 ViewPager 和 fragment
 */
public class OrderActivity3 extends FragmentActivity {
	private Button yuyue, zixun;
	private LinearLayout back;
	private TextView title;
	private String shopID, groupID, getPlaceName, getPlaceX, getPlaceY;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	LinearLayout mRadioGroup_content;
	
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	
	private List<String> list = new ArrayList<String>();
	
	private int columnSelectIndex = 0;
	private int mItemWidth;// 每个Item的宽度
	private String clothType; // 衣服类型
	private LinearLayout yuyuely; // 立即预约布局
	private int mScreenWidth; // 屏幕宽度
	String[] typeNames; //后台取出来的大类
	InnerFragmentStatePagerAdapter adapter; // viewpager的适配器
	private String Mobile; //从intent中传过来的电话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_three);
		
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// On a 1080-pixel-wide screen each tab is 216 pixels wide, plus a 5-pixel margin on each
		// side.
		mItemWidth = mScreenWidth / 5;// 一个Item宽度为屏幕的1/5
		
		// initView must run first because it fills shopID and groupID, which getTypesBig sends,
		// and looks up the views the handler later changes.
		initView(); 
		getTypesBig();
		setListener();
	}
	
	/**
	 * 获取各大类名字并加载
	 */
	private Handler handler = new Handler(){
		// Runs on the main thread: code 201 carries the String[] of category names from
		// getTypesBig, and 300 carries the server's error text; other codes are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 201:
				typeNames = (String[]) msg.obj;
				// An empty name list leaves the booking bar hidden and builds no tabs or pages.
				if(typeNames.length==0){
					SimpleHUD.showErrorMessage(OrderActivity3.this, "请见谅，目前还没有此服务");
				}else {
					yuyuely.setVisibility(View.VISIBLE);
					initTabColumn();
					// clothType starts at the first category, which matches columnSelectIndex 0,
					// the tab initTabColumn marks as selected.
					clothType = typeNames[0];
					System.out.println("初始化clothType" + clothType);
					setDataToVp();
				}
				break;
			case 300:
				String ErrorMsg = (String) msg.obj;
				SimpleHUD.showErrorMessage(OrderActivity3.this, ErrorMsg);
				break;
			}
		};
	};
	
	/**
	 * 添加fragment数据
	 */
	private void setDataToVp() {
		// Each call replaces the fragment list and the adapter. It builds one fragment per
		// category in the same order as the tabs, so tab i and page i always show the same
		// category.
		fragments = new ArrayList<Fragment>();
		if (typeNames != null) {
			for (int i = 0; i < typeNames.length; i++) {
				OrderFragment fragment = new OrderFragment();
				Bundle bundle1 = new Bundle();
				System.out.println("传输之前clothType"+ clothType);
				// Each fragment gets its own category name rather than the shared clothType field;
				// the shop, the group and the pickup address are the same for every page.
				bundle1.putString("clothType", typeNames[i]);
				bundle1.putString("shopID", shopID);
				bundle1.putString("groupID", groupID);
				bundle1.putString("getPlaceName", getPlaceName);
				bundle1.putString("getPlaceX", getPlaceX);
				bundle1.putString("getPlaceY", getPlaceY);
				fragment.setArguments(bundle1);
				fragments.add(fragment);
			}
			adapter = new InnerFragmentStatePagerAdapter(
					getSupportFragmentManager());
			viewPager.setAdapter(adapter);
		}
	}

	/**
	 * 给button按钮设置监听器
	 */
	private void setListener() {

		yuyue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(OrderActivity3.this,
						SetDateTimeActivity.class);
				in.putExtra("groupID", groupID);
				in.putExtra("shopID", shopID);
				in.putExtra("getPlaceName", getPlaceName);
				in.putExtra("getPlaceX", getPlaceX);
				in.putExtra("getPlaceY", getPlaceY);
				// Request code 100; onActivityResult checks only the result code, not this request
				// code.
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
				// Confirming in this dialog sends a CALL intent, which dials the shop's number at
				// once instead of opening the dialer, so the app needs the phone-call permission.
				final AlertDialog Dialog = MakePhone.showMakePhone(OrderActivity3.this,R.layout.makephone,Mobile);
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

	/**
	 * viewpager切换的监听器
	 */
	public class ViewPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// A swipe updates clothType, the highlighted tab and the tab scroll position to match
			// the page. position indexes typeNames directly because the pages were built from it
			// in the same order.
			clothType = typeNames[position];

			selectTab(position);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 初始化Title的 LinearLayout和相对应的标题
	 */
	private void initTabColumn() {
		// Clears any earlier tabs so that building them again does not duplicate them.
		mRadioGroup_content.removeAllViews();
		mRadioGroup_content.setBackgroundResource(R.color.green);
		int count = typeNames.length;
		System.out.println("count" + count);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// Each tab's view id is its index in typeNames.
			columnTextView.setId(i);
			columnTextView.setText(typeNames[i]);
			columnTextView.setTextColor(getResources().getColorStateList(
					R.drawable.order_title));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// This inner i hides the outer one and becomes the clicked tab's index, found
					// by comparing each child with the clicked view. The click selects that tab,
					// deselects the others and moves the pager, whose onPageSelected then calls
					// selectTab as well.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							clothType = typeNames[i];
							viewPager.setCurrentItem(i);
						}
					}
				}
			});

			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 当ViewPager 改变时，LinearLayout的样式和HorizontalScrollView的相对位置要改变
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scroll offset that centres the chosen tab. For a 1080-pixel screen and a 216-pixel
			// tab whose left edge is at 1140, x = 1140 + 108 - 540 = 708.
			int x = l + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(x, 0);
		}
		// Afterwards exactly one tab is selected, the one at tab_postion.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}
	
	/**
	 * 获取各大类名称
	 */
	private void getTypesBig() {
		// The network call runs off the main thread, and its results reach the UI only through
		// handler messages, so views are changed only in handleMessage.
		new Thread() {
			private HttpEntity entity;

			public void run() {

				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("shopID", shopID));
				params.add(new BasicNameValuePair("groupID", groupID));
				params.add(new BasicNameValuePair("token", "123"));
				final String XML_URL = "http://203.0.113.10:6789/LOS.asmx/ClothType_GetName2";
				try {
					HttpEntity entity = HttpUtils.getEntity(XML_URL, params,
							2, handler);

					InputStream in = HttpUtils.getStream(entity);
					// xml转化为string字符串
					String xml = ParseXmlService.parseLoginXml(in);
					// The XML reply is turned into a string and parsed as JSON with IsSuccess and
					// ErrorMsg. On success it also holds an Rst array whose Name fields become the
					// tab titles, in server order.
					JSONObject object = new JSONObject(xml);
					String IsSuccess = object.getString("IsSuccess");
					String ErrorMsg = object.getString("ErrorMsg");
					// IsSuccess is compared as the text "true", so any other value, including
					// another letter case, takes the error branch.
					if (IsSuccess.equals("true")) {
						JSONArray array = object.getJSONArray("Rst");
						String[] Names = new String[array.length()];
						// 通过循环加载名字
						for (int i = 0; i < array.length(); i++) {
							String Name = array.getJSONObject(i).getString("Name");
							System.out.println("name=" + Name);
							Names[i] = Name;
						}
						handler.obtainMessage(201, Names)
								.sendToTarget();
					} else {
						handler.obtainMessage(300, ErrorMsg)
								.sendToTarget();
					}
					in.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 初始化所有控件
	 */
	private void initView() {

		// The launching intent must carry ShopInfo, TuiShop and addressinfo extras, because their
		// getters are called without a null check.
		ShopInfo s = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
		TuiShopInfo t = (TuiShopInfo) getIntent().getSerializableExtra(
				"TuiShop");
		UserAddressList addre = (UserAddressList) getIntent()
				.getSerializableExtra("addressinfo");
		groupID = t.getGroupIDs();
		shopID = s.getID();
		getPlaceName = addre.getName();
		getPlaceX = addre.getPointX();
		getPlaceY = addre.getPointY();
		Mobile = s.getPhone();
		yuyue = (Button) findViewById(R.id.fnt_order_lijiyuyue);
		zixun = (Button) findViewById(R.id.fnt_order_zixun);
		back = (LinearLayout) findViewById(R.id.bak_layout);
		title = (TextView) findViewById(R.id.fnt_order_title);
		title.setText(t.getName() + " - 价格预览");

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		yuyuely = (LinearLayout) findViewById(R.id.fnt_bt_ly);
		viewPager = (ViewPager) findViewById(R.id.view_pager_order);
		viewPager.setPageTransformer(true, null);
		// This listener is what calls selectTab on every page change.
		viewPager.setOnPageChangeListener(new ViewPageListener());
	}

	/**
	 * FragmentPagerAdapter 管理每个子fragment的生命周期 FragmentStatePagerAdapter
	 *  不会这么做，当fragment不需要显示时，只会销毁该fragment的视图，destroyItem，并非Destory
	 * 重新回到这个fragment时，则调用instantiateItem(ViewPager container, int position)
	 * 进行视图的恢复
	 */
	public class InnerFragmentStatePagerAdapter extends
			FragmentStatePagerAdapter {

		public InnerFragmentStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment built in setDataToVp; FragmentStatePagerAdapter may destroy the
			// fragment and restore its saved state as the user pages.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}


	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Result 99 from the booking flow closes this screen as well and passes 199 back to its
		// own caller, whatever the request code was.
		if (resultCode == 99) {
			Intent intent = new Intent();
			setResult(199, intent);
			finish();
		}
	};
}
