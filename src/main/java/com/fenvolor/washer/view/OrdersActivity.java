/*
 * Shows a fixed horizontal strip of six promotional images and a submit button that only displays
 * a placeholder message. onCreate fills data_list from icon_img, looks up the views and sets their
 * click listeners, then wraps the list in a SimpleAdapter for the strip. The back area finishes
 * the activity.
 */
package com.fenvolor.washer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.fenvolor.washer.R;
import com.fenvolor.washer.utlis.HorizontalListView;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ShowToast")
public class OrdersActivity extends Activity implements View.OnClickListener {

	private Button mButSub;//控件
	private HorizontalListView mListView;
	private RelativeLayout mLyoutBack;
	
	SimpleAdapter adapter;

	List<Map<String, Object>> data_list;

	/**
	 * Six entries that alternate two drawables; each becomes one item in the strip.
	 */
	int[] icon_img = new int[] { R.drawable.cx_bao_two, R.drawable.cx_bao_one,
			R.drawable.cx_bao_two, R.drawable.cx_bao_one,
			R.drawable.cx_bao_two, R.drawable.cx_bao_one };
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.orders_activity);
		super.onCreate(savedInstanceState);
		
		System.out.println("进入了onCreate的方法");
		data_list = new ArrayList<Map<String, Object>>();
		// data_list must be created and filled before setImg builds the adapter over it.
		getBitMap();
		setView();
		setImg();
		
	}
	
	private void setImg() {
		// "iocn" must match the key that getBitMap stores, or SimpleAdapter finds no value to bind
		// into fnt_cx_content.
		String[] from = { "iocn" };
		int[] to = { R.id.fnt_cx_content };
		adapter = new SimpleAdapter(this, data_list,
				R.layout.cx_horizontal_item, from, to);

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An item click only prints that item's map.
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) adapter
						.getItem(position);
				System.out.println("您点击的item是：" + item.toString());

			}
		});
	}

	private void setView() {
		mButSub = (Button) findViewById(R.id.fnt_cx_but);
		mButSub.setOnClickListener(this);
		mLyoutBack = (RelativeLayout) findViewById(R.id.fnt_title_layout_01);
		mLyoutBack.setOnClickListener(this);
		mListView = (HorizontalListView) findViewById(R.id.fnt_cx_horizontal_list);
	}

	/**
	 * 加载图片
	 */
	private List<Map<String, Object>> getBitMap() {
		for (int i = 0; i < icon_img.length; i++) {
			// 利用Map容器存储图片资源id
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("iocn", icon_img[i]);

			data_list.add(map);
		}
		return data_list;
	}
	
	/**
	 * 监听的按钮事件
	 */
	@Override
	public void onClick(View v) {
		// The back layout and the button both send clicks here, and their view ids tell them
		// apart.
		switch (v.getId()) {

		case R.id.fnt_title_layout_01:
			OrdersActivity.this.finish();
			break;
		case R.id.fnt_cx_but:
			SimpleHUD.showSuccessMessage(this, "此功能正在开发中……敬请期待！");
			break;
		default:
			break;
		}
	}
}
