/*
 * Shows one order in two pages, a state page and a detail page, switched either by a two-button
 * RadioGroup or by swiping a ViewPager. initView reads the order and a type string from the
 * launching Intent, sets the title, and gives each fragment its own Bundle with both values under
 * the keys indentinfo and type. The radio listener and the page listener mirror each other, each
 * moving the underline bar and the other control, so tab, bar and page stay on the same index.
 */
package com.fenvolor.washer.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.fragment.OrderDetailFragment;
import com.fenvolor.washer.fragment.OrderStateFragment;

import java.util.ArrayList;
import java.util.List;

public class IndentDetailActivity2 extends FragmentActivity {

	private TextView mTitle;
	private RadioGroup mGroup;
	private RadioButton Detail_rb;
	private RadioButton State_rb;
	private ViewPager mViewPager;
	/**
	 * Index 0 holds the state fragment and index 1 the detail fragment; both listeners hard-code
	 * this order.
	 */
	private List<Fragment> fragments;
	private UserIdent indentinfo;
	private RelativeLayout line1;
	private RelativeLayout line2;
	private ImageView mphone;
	private String BillNo;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent_detail_new);
		initView();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mphone = (ImageView) findViewById(R.id.order_detail_phone);
		mTitle = (TextView) findViewById(R.id.detail_title);
		mGroup = (RadioGroup) findViewById(R.id.detail_rg);
		line1 = (RelativeLayout) findViewById(R.id.detail_line1);
		line2 = (RelativeLayout) findViewById(R.id.detail_line2);
		mViewPager = (ViewPager) findViewById(R.id.detail_vp);
		State_rb = (RadioButton) findViewById(R.id.order_state);
		Detail_rb = (RadioButton) findViewById(R.id.order_detail);
		
		// Either extra may be absent; a null order still produces both fragments, with null passed
		// in their arguments.
		indentinfo = (UserIdent) getIntent().getSerializableExtra("indent");
		type = getIntent().getStringExtra("type");
		
		// 设置标题
		if (indentinfo != null) {
			BillNo = indentinfo.getBillNo();
			// A shop name that is the literal text null is treated like a missing one and falls
			// back to the generic title.
			if (indentinfo.getShopName() == null || "null".equals(indentinfo.getShopName())) {
				mTitle.setText("订单详情");
			} else {
				mTitle.setText(indentinfo.getShopName());
			}
		} else {
			BillNo = "";
			mTitle.setText("订单详情");
		}
		// The list must be filled before the adapter is set, since getItem and getCount read it
		// directly.
		fragments = new ArrayList<Fragment>();
		// 1. 设置订单状态
		OrderStateFragment sf = new OrderStateFragment();
		
		Bundle b1 = new Bundle();
		b1.putSerializable("indentinfo", indentinfo);
		b1.putString("type", type);
		sf.setArguments(b1);
		
		fragments.add(sf);
		// 2. 设置订单详情
		OrderDetailFragment df = new OrderDetailFragment();
		
		Bundle b2 = new Bundle();
		b2.putSerializable("indentinfo", indentinfo);
		b2.putString("type", type);
		df.setArguments(b2);
		
		fragments.add(df);

		mGroup.setOnCheckedChangeListener(new linnerCheckedChangeListener());//设置点击监听
		mViewPager.setAdapter(new InnerFragmentStatePagerAdapter(
				getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new ViewPageListener());
	} 

	/**
	 * RadioGroup点击监听
	 * 
	 */
	private class linnerCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			switch (arg1) {
			case R.id.order_state:
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
				// Passing false jumps without the scroll animation. When this runs because
				// onPageSelected checked the button, the page is already current, so the ViewPager
				// does not call back and the two listeners do not loop.
				mViewPager.setCurrentItem(0, false);
				break;
			case R.id.order_detail:
				line2.setVisibility(View.VISIBLE);
				line1.setVisibility(View.INVISIBLE);
				mViewPager.setCurrentItem(1, false);
				break;

			}

		}
	}

	/**
	 * ViewPager页面转换监听
	 * 
	 */
	 
	public class ViewPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
				// Checking a button that is already checked does not fire the radio listener;
				// otherwise that listener calls setCurrentItem for the page now shown, which
				// changes nothing.
				mGroup.check(R.id.order_state);
				break;
			case 1:
				line2.setVisibility(View.VISIBLE);
				line1.setVisibility(View.INVISIBLE);
				mGroup.check(R.id.order_detail);
				break;
			}

		}
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	 
	public class InnerFragmentStatePagerAdapter extends
			FragmentStatePagerAdapter {

		public InnerFragmentStatePagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the prebuilt instance rather than a new one, so each page keeps the
			// arguments set in initView.
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {

			return fragments.size();
		}

	}

}
