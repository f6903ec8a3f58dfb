/*
 * Builds a price browser for one service type: the "type" extra picks a tab list from Const, and
 * each entry becomes one tab in a horizontal strip and one PriceFragment page in the ViewPager.
 * Tab index i and page index i always refer to the same list entry, which is what lets a tab click
 * move the pager and a page change highlight and centre the tab. Every page gets the same shop and
 * address arguments from the Intent and differs only in its groupID. The consult button uses the
 * first shop's phone, after the user confirms in a dialog.
 */
package com.fenvolor.washer.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.TuiShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.fragment.PriceFragment;
import com.fenvolor.washer.utlis.BaseTools;
import com.fenvolor.washer.utlis.ColumnHorizontalScrollView;
import com.fenvolor.washer.utlis.Const;
import com.fenvolor.washer.utlis.MakePhone;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有的服务价格
 */

public class ShowPriceActivity extends FragmentActivity implements View.OnClickListener{

	/**屏幕宽度*/
	private int mScreenWidth;
	/**Item宽度*/
	private int mItemWidth;
	/**当前选中的栏目*/
	private int columnSelectIndex = 0;
	/**栏目的横向滚动视图*/
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	/**栏目对应的页面*/
	private ViewPager mViewPager;
	/**
	 * Holds one page per entry of list, in the same order, so a tab index is also a page index.
	 */
	private List<Fragment> fragments;
	private InnerFragmentStatePagerAdapter adapter;
	private LinearLayout back;/**返回按钮*/
	/**
	 * Its size sets both the number of tabs and the number of pages.
	 */
	private List<TuiShopInfo> list;
	private TextView tv_zixun;/**咨询按钮*/
	private TextView tv_makeorder;/**立即预约按钮*/
	/**代表的是不同的类型*/
	private String type;
	/**
	 * Only element 0 is ever read, for the phone number and the shopID; the list may be empty.
	 */
	private List<ShopInfo> slist;/**代表的是所有的店铺信息*/
	private UserAddressList addressInfo;/**地址信息*/
	private String userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showprice);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// For example, a 1080 px wide screen gives 216 px tabs, so five tabs fit before the strip
		// has to scroll.
		mItemWidth = mScreenWidth / 5;// 一个Item宽度为屏幕的1/5
		initView();
		setListener();
	}
	/**
	 * 初始化试图
	 */
	private void initView(){
		// The "type" extra must be present, because type.equals below throws a
		// NullPointerException on null.
		userName = getSharedPreferences("userinfo",MODE_PRIVATE).getString("username", null);
		addressInfo = (UserAddressList)getIntent().getSerializableExtra("addressInfo");
		slist = (List<ShopInfo>) getIntent().getSerializableExtra("list");
		type = getIntent().getStringExtra("type");

		// Any value other than "xiyi", including an empty string, selects rihuaList.
		if (type.equals("xiyi")) {
			list = Const.xiyiList();
		} else {
			list = Const.rihuaList();
		}
		back = (LinearLayout)findViewById(R.id.bak_layout);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.price_ScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.price_mRadioGroup_content);
		mViewPager = (ViewPager) findViewById(R.id.price_pager);
		tv_zixun = (TextView) findViewById(R.id.price_zixun);
		tv_makeorder = (TextView) findViewById(R.id.price_lijiyuyue);
		// Both calls read list, so list has to be assigned first, as it is above.
		initTabColumn();
		setDataToVp();
	}
	
	private void setListener(){
		back.setOnClickListener(this);
		tv_zixun.setOnClickListener(this);
		tv_makeorder.setOnClickListener(this);
		mViewPager.setPageTransformer(true, null);
		mViewPager.setOnPageChangeListener(new ViewPageListener());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bak_layout:
			finish();
			break;
		case R.id.price_zixun:
			// With no shops the button does nothing.
			if (slist.size()>0) {
				final AlertDialog Dialog = MakePhone.showMakePhone(this,R.layout.makephone, slist.get(0).getPhone());
				Dialog.show();
				// The button is looked up only after show(), because an AlertDialog creates its
				// content views when it is shown.
				Dialog.findViewById(R.id.fnt_updata_ok).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						// ACTION_CALL places the call directly without opening the dialer, which
						// needs the CALL_PHONE permission.
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"+slist.get(0).getPhone()));
						startActivity(intent);
						Dialog.dismiss();
					}
				});
			}
		
			break;
		case R.id.price_lijiyuyue:
			finish();
			break;
		}
	}
	

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Clearing first means a second call rebuilds the tabs instead of appending duplicates.
		mRadioGroup_content.removeAllViews();
		int count = list.size();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// Each tab's view id equals its index, from 0 to count-1.
			columnTextView.setId(i);
			columnTextView.setText(list.get(i).getName());
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.order_title));
			// Only the tab at columnSelectIndex, which is 0 at creation, starts out highlighted.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finds the clicked tab by identity and moves the pager to its index; the
					// resulting onPageSelected then runs selectTab, which scrolls the strip.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}

				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Offset that puts the tab's centre at the screen's centre; for example, left 648,
			// width 216 and screen 1080 give 648 + 108 - 540 = 216.
			int x = l + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(x, 0);
		}
		// 判断是否选中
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

	public class ViewPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// 改变bar1选项的选中状态
			selectTab(position);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	/** 
     * 这块是viewpager适配器
     */ 
    public class InnerFragmentStatePagerAdapter extends FragmentStatePagerAdapter{  
    	  
		/**
		 * Serves pages straight from the prebuilt fragments list, so getCount is the size of that
		 * list.
		 */
		public InnerFragmentStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
    } 
		
	/**
	 * 为vierpage设置适配器
	 */
	private void setDataToVp(){
			
		 // Each page shares the first shop's ID and the address fields and takes its groupID from
		 // the matching tab entry.
		 fragments = new ArrayList<Fragment>();  
        if (list!=null) {
			for (int i=0;i<list.size();i++) {
				final PriceFragment fragment = new PriceFragment();
				Bundle bundle=new Bundle();
				// An empty shop list gives the pages a null shopID.
				if (slist.size()>0) {
					bundle.putString("shopID", slist.get(0).getID());
				}else {
					bundle.putString("shopID", null);
				}
				bundle.putString("groupID", list.get(i).getGroupIDs());
				// Without an address, all three place keys are passed as null.
				if (addressInfo==null) {
					bundle.putString("getPlaceName",null);
					bundle.putString("getPlaceX",null);
					bundle.putString("getPlaceY",null);
				}else {
					bundle.putString("getPlaceName",addressInfo.getName());
					bundle.putString("getPlaceX",addressInfo.getPointX());
					bundle.putString("getPlaceY",addressInfo.getPointY());
				}

				fragment.setArguments(bundle);
				fragments.add(fragment); 
			}
	        //给ViewPager设置适配器  
	        adapter = new InnerFragmentStatePagerAdapter(getSupportFragmentManager());  
	        // The adapter exists only when list is non-null; onPageSelected calls
	        // adapter.notifyDataSetChanged, so it relies on this.
	        mViewPager.setAdapter(adapter);  
		}
        
	}
}
