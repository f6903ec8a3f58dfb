/*
 * Screen for picking a city: it shows the current city passed in the "city" extra, lists the names
 * from MainActivity.city_data and narrows them as the user types. Every text change runs filter,
 * which refills the list handed to the adapter in place and then notifies the adapter. Tapping a
 * row returns result 1007 with the chosen name; leaving any other way keeps the 1006 set at start.
 */
package com.fenvolor.washer.changecity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolor.washer.Adapter.CitySearchAdapter;
import com.fenvolor.washer.MainActivity;
import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.CityListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换城市：列出已同步的城市，可按汉字或拼音搜索。选中返回1007（extra "city"），未选返回1006。
 */
public class ChangeCityActivity extends Activity {
	private List<CityListEntity> list = new ArrayList<CityListEntity>();
	private CitySearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_city);
		// Set first so that the back row, the system back key or any other exit reports that no
		// city was chosen.
		setResult(1006);
		String city = getIntent().getStringExtra("city");
		((TextView) findViewById(R.id.change_city_current)).setText(city);
		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView mListView = (ListView) findViewById(R.id.change_city_listview);
		adapter = new CitySearchAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("city", ((CityListEntity) adapter.getItem(position)).getCity_name());
				setResult(1007, intent);
				finish();
			}
		});
		((EditText) findViewById(R.id.change_city_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filter(s.toString().trim().toLowerCase());
			}
		});
		// An empty key is contained in every name, so this first call lists all non-blank cities.
		filter("");
	}

	/**
	 * 城市名包含输入的文字，或拼音以输入的字母开头
	 */
	private void filter(String key) {
		list.clear();
		for (String name : MainActivity.city_data) {
			name = name.trim();
			// For example "北京" matches the key "京" by contains and "bei" through its pinyin
			// "beijing", but not "jing", because the pinyin must match from its start.
			if (!"".equals(name) && (name.contains(key) || PingYinUtil.getPingYin(name).startsWith(key))) {
				list.add(new CityListEntity(name));
			}
		}
		adapter.notifyDataSetChanged();
	}
}
