/*
 * Lists notification entries loaded from InfoDao. Tapping the entry titled "订单通知", or the back
 * layout, closes the screen with result code 101. Tapping any other entry marks it read and opens
 * HuodongTuijianActivity with request code 100; when that screen returns, the list is only
 * redrawn.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvolor.washer.Adapter.InfoAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.db.InfoDao;
import com.fenvolor.washer.db.InfoDaoImpl;
import com.fenvolor.washer.entity.InfoEnticity;

import java.util.ArrayList;
import java.util.List;

public class MyInfoCenterActivity extends Activity {
	private ListView mListView;
	private InfoAdapter adapter;
	private LinearLayout mLayout;
	private List<InfoEnticity> list;
	private InfoDao mInfoDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_center);
		initView();
		setListener();
	}

	private void setListener() {
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyInfoCenterActivity.this.setResult(101);
				MyInfoCenterActivity.this.finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InfoEnticity info = (InfoEnticity) adapter.getItem(position);
				if(info.getTitle().equals("订单通知")){
					MyInfoCenterActivity.this.setResult(101);
					finish();
				}else{
					// The read state is written to the database first, then the same "1" is set on
					// the in-memory entry so the list redraws without calling getInfo again.
					mInfoDao.updateInfoall("1","0",info.getTitle());
					info.setOpstate("1");
					adapter.notifyDataSetChanged();
					startActivityForResult(new Intent(MyInfoCenterActivity.this,
							HuodongTuijianActivity.class),100);
				}
			}
		});
	}

	private void initView() {
		mInfoDao = new InfoDaoImpl(MyInfoCenterActivity.this);
		mListView = (ListView) findViewById(R.id.myinfocenter_lv);
		mLayout = (LinearLayout) findViewById(R.id.bak_layout_mycenter);
		list = new ArrayList<InfoEnticity>();
		list = mInfoDao.getInfo();
		adapter = new InfoAdapter(MyInfoCenterActivity.this, list);
		mListView.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100){
			// Only redraws the in-memory list; nothing is reloaded from InfoDao, so changes stored
			// elsewhere appear only when the screen is created again.
			adapter.notifyDataSetChanged();
		}
	}
}
