/*
 * Shows a row of tab labels above a ViewPager of fragments. The tabs come from Const.gaiyiList();
 * each label is a fifth of the screen wide. Index 0 gets a GaiyiFragment and index 1 a
 * SiRenDingZhiFragment. Each fragment receives a Bundle holding its tab entry, the address and
 * shop list from the intent, and a flag. Tapping a label moves the pager. Swiping the pager calls
 * selectTab, which highlights the label and scrolls the row to centre it.
 */
package com.fenvolor.washer.view;

import android.content.SharedPreferences;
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
import com.fenvolor.washer.fragment.GaiyiFragment;
import com.fenvolor.washer.fragment.SiRenDingZhiFragment;
import com.fenvolor.washer.utlis.BaseTools;
import com.fenvolor.washer.utlis.ColumnHorizontalScrollView;
import com.fenvolor.washer.utlis.Const;

import java.util.ArrayList;
import java.util.List;

public class GaiyiActivity2 extends FragmentActivity implements View.OnClickListener {

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;

	/**
	 * Built once in setDataToVp and read by the adapter; only indices 0 and 1 add a fragment, so
	 * there are at most two pages whatever the tab count.
	 */
	private List<Fragment> fragments;
	private ViewPager mViewPager;
	/**
	 * Decides which label initTabColumn marks selected; selectTab updates it.
	 */
	private int columnSelectIndex = 0;
	/**
	 * One fifth of the screen width; on a 1080-pixel screen each label is 216 pixels wide, plus
	 * 5-pixel margins on each side.
	 */
	private int mItemWidth;
	private int mScreenWidth;
	private InnerFragmentStatePagerAdapter adapter;

	private List<TuiShopInfo> list;
	private LinearLayout back;
	private UserAddressList addressInfo;
	private List<ShopInfo> slist;
	private String type;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaiyi);
		// Must be set before initView, because initTabColumn sizes the labels from these widths.
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = mScreenWidth / 5;
		initView();
		setListener();

	}

	private void initView() {
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		userName = sp.getString("username", null);

		addressInfo = (UserAddressList) getIntent().getSerializableExtra(
				"addressInfo");
		// setDataToVp calls slist.size() directly, so the caller must always supply a "list"
		// extra.
		slist = (List<ShopInfo>) getIntent().getSerializableExtra("list");
		type = getIntent().getStringExtra("type");
		// Both initTabColumn and setDataToVp size themselves from this list, so it is set before
		// either runs.
		list = Const.gaiyiList();
		back = (LinearLayout) this.findViewById(R.id.bak_layout);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.price_ScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.price_mRadioGroup_content);
		mViewPager = (ViewPager) findViewById(R.id.price_pager);
		initTabColumn();

		setDataToVp();

	}

	private void setListener() {
		back.setOnClickListener(this);
		mViewPager.setPageTransformer(true, null);
		mViewPager.setOnPageChangeListener(new ViewPageListener());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bak_layout:
			finish();
			break;

		default:
			break;
		}
	}

	private void initTabColumn() {

		// Clearing first keeps a rebuild from adding a second set of labels.
		mRadioGroup_content.removeAllViews();

		int count = list.size();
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
			columnTextView.setId(i);
			columnTextView.setText(list.get(i).getName());
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_dingzhi);
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.dingzhi_title));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Matches the clicked label by view identity: all other labels are deselected,
					// and the pager moves to the clicked label's index. If that changes the page,
					// onPageSelected runs selectTab.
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

	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scrolls so the label's centre sits at the screen centre; with a 1080 screen, left
			// 650 and width 216, x = 650 + 108 - 540 = 218.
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

	private void setDataToVp() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < list.size(); i++) {
			GaiyiFragment fragment = new GaiyiFragment();
			SiRenDingZhiFragment dingzhiFragment = new SiRenDingZhiFragment();
			Bundle bundle = new Bundle();
			// The flag is "0" when the shop list holds a type "1" entry, and the last such entry
			// goes under "ShopInfo"; otherwise the flag is "-1" and ShopInfo is null.
			if (slist.size() > 0) {
				if (checkIsHasMNL(slist)) {
					for (ShopInfo s : slist) {
						if (s.getType().equals("1")) {
							bundle.putSerializable("ShopInfo", s);
						}

					}
					bundle.putString("flag", "0");
				} else {
					bundle.putString("flag", "-1");
					bundle.putSerializable("ShopInfo", null);
				}
			} else {
				bundle.putString("flag", "-1");
				bundle.putSerializable("ShopInfo", null);
			}

			if (addressInfo == null) {
				bundle.putSerializable("addressInfo", null);
			} else {
				bundle.putSerializable("addressInfo", addressInfo);
			}
			// Each page gets its own tab entry, while the shop and address values are the same for
			// every page.
			bundle.putSerializable("TuiShop", list.get(i));
			if (i == 0) {
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else if (i == 1) {
				dingzhiFragment.setArguments(bundle);
				fragments.add(dingzhiFragment);
			}

		}

		adapter = new InnerFragmentStatePagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
	}

	/**
	 * Scans the whole list with no early exit and returns true if any entry's type is "1"; each
	 * getType() must be non-null.
	 */
	protected boolean checkIsHasMNL(List<ShopInfo> sl) {
		boolean isHas = false;
		for (ShopInfo s : sl) {
			if (s.getType().equals("1")) {
				isHas = true;
			}
		}
		return isHas;
	}

	public class InnerFragmentStatePagerAdapter extends
			FragmentStatePagerAdapter {
		public InnerFragmentStatePagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instances rather than creating new ones, so the pages keep the
			// arguments set in setDataToVp.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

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
			// Keeps the label row in step with swipes before the adapter is told to refresh.
			selectTab(position);
			System.out.println("vp:position:" + position);
			adapter.notifyDataSetChanged();
		}
	}

}
