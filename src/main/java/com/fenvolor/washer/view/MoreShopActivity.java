/*
 * Shows a list of shops passed in the launching intent's "list" extra and, when one is tapped,
 * opens MenDianlActivity with that shop under the "mShopInfo" extra. initView builds the adapter
 * once, at creation, from a filtered copy of the list, so the item handler in setListener reads
 * shops from that filtered copy. Filtering keeps the first shop and drops later entries with the
 * same ID, except that when any shop has type "1" the second entry is always kept.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvolor.washer.Adapter.ShopDailogAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.UserAddressList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreShopActivity extends Activity {
	private LinearLayout mBack;
	private ListView mListView;
	private UserAddressList mAddressInfo;
	/**
	 * Raw list from the intent; the adapter may hold a shorter filtered copy, so ListView
	 * positions do not map onto this list.
	 */
	private List<ShopInfo> slist;
	private ShopDailogAdapter ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreshop);
		initView();
		setListener();
	}

	private void setListener() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreShopActivity.this.finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The adapter item is cast to Serializable to select that putExtra overload;
				// MyShopIdActivity sends the same key to the same screen.
				intent.putExtra("mShopInfo",
						(Serializable) ad.getItem(position));
				intent.setClass(MoreShopActivity.this,
						MenDianlActivity.class);
				startActivity(intent);
			}
		});

	}

	private void initView() {
		mBack = (LinearLayout) findViewById(R.id.bak_layout);
		mListView = (ListView) findViewById(R.id.more_list);
		slist = new ArrayList<ShopInfo>();
		mAddressInfo = (UserAddressList) getIntent().getSerializableExtra(
				"addressInfo");
		slist = (List<ShopInfo>) getIntent().getSerializableExtra("list");

		// Drop later entries that repeat the first shop's ID
		if (slist.size() != 0) {
			if (slist.size() == 1) {
				
				ad = new ShopDailogAdapter(this, slist,
						R.layout.home_used_shop_item);
				mListView.setAdapter(ad);
			} else if (slist.size() == 2) {
				String ID1 = slist.get(0).getID();
				String ID2 = slist.get(1).getID();
				List<ShopInfo> la = new ArrayList<ShopInfo>();
				la.add(slist.get(0));
				if (ID1.equals(ID2)) {

					ad = new ShopDailogAdapter(this, la,
							R.layout.home_used_shop_item);
					mListView.setAdapter(ad);
				} else {

					ad = new ShopDailogAdapter(this, slist,
							R.layout.home_used_shop_item);
					mListView.setAdapter(ad);
				}
			} else {
				// With a type "1" shop present, index 1 is copied without an ID check and the scan
				// starts at 2; e.g. IDs [A, A, B] stay [A, A, B], while without such a shop they
				// become [A, B].
				if (checkIsHasMNL(slist)) {
					List<ShopInfo> la = new ArrayList<ShopInfo>();
					la.add(slist.get(0));
					la.add(slist.get(1));
					String ID = slist.get(0).getID();
					
					for (int i = 2; i < slist.size(); i++) {
						if (slist.get(i).getID().equals(ID)) {
						} else {
							la.add(slist.get(i));
						}
					}
					ad = new ShopDailogAdapter(this, la,
							R.layout.home_used_shop_item);
					mListView.setAdapter(ad);
				} else {
					List<ShopInfo> la = new ArrayList<ShopInfo>();
					la.add(slist.get(0));
					String ID = slist.get(0).getID();
					for (int i = 1; i < slist.size(); i++) {
						if (slist.get(i).getID().equals(ID)) {
						} else {
							la.add(slist.get(i));
						}
						ad = new ShopDailogAdapter(this, la,
								R.layout.home_used_shop_item);
						mListView.setAdapter(ad);
					}
				}

			}

		}
	}

	// True if any shop in the list has type "1"
	protected boolean checkIsHasMNL(List<ShopInfo> sl) {
		// Scans every entry with no early exit; an entry whose type is null would throw
		// NullPointerException.
		boolean isHas = false;
		for (ShopInfo s : sl) {
			if(s.getType().equals("1")){
				isHas = true;
			}
		}
		return isHas;
	}

}
