/*
 * Searches articles of the type passed in the intent. The trimmed input is checked, sent as form
 * fields through VolleyRequest, and the XML-wrapped JSON reply is unwrapped by
 * VolleyUtils.parseXml and turned into ArticleEntivity items that replace the list's adapter.
 * pageNo is always Const.PAGESINO, so a search fetches one page of pageSize items. Clicking a row
 * opens BaodianPingLunActivity with that item.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.ArticalAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ArticleEntivity;
import com.fenvolor.washer.utlis.Const;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章搜索：按输入的文字搜索同一栏目的文章，点击打开文章和评论
 */
public class ContentSearchActivity extends Activity {
	/**
	 * Read once from the intent extras and sent with every search as given.
	 */
	private String articleType, pageSize;
	private EditText mEditText;
	private ListView mListView;
	/**
	 * Null until the first successful reply; before that the list has no adapter and so no rows to
	 * click.
	 */
	private ArticalAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_search);
		articleType = getIntent().getStringExtra("articleType");
		pageSize = getIntent().getStringExtra("pageSize");
		setView();
	}

	private void setView() {
		findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEditText = (EditText) findViewById(R.id.content_search_edit);
		mListView = (ListView) findViewById(R.id.content_search_listview);
		findViewById(R.id.content_search_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String words = mEditText.getText().toString().trim();
				// Whitespace-only input is rejected too, because of trim.
				if ("".equals(words)) {
					SimpleHUD.showInfoMessage(ContentSearchActivity.this, "请输入搜索内容");
				} else {
					search(words);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent in = new Intent(ContentSearchActivity.this, BaodianPingLunActivity.class);
				in.putExtra("title", "搜索结果");
				// arg2 is the clicked row's position, used to fetch its item from the current
				// adapter.
				in.putExtra("result", adapter.getItem(arg2));
				startActivity(in);
			}
		});
	}

	private void search(String words) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("articleType", articleType);
		map.put("keyword", words);
		map.put("pageNo", Const.PAGESINO);
		map.put("pageSize", pageSize);
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(Const.ARTICAL_SEARCH_URL, map, new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {
				dealWith(json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(ContentSearchActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
			}
		});
	}

	private void dealWith(String json) {
		try {
			// The reply must carry IsSuccess, ErrorMsg and, on success, the Rst array of objects
			// with ArticleID, ArticleType, ArticleTitle and ArticleContent; a missing field throws
			// and lands in the catch below.
			JSONObject jos = new JSONObject(VolleyUtils.parseXml(json));
			String isSuccess = jos.getString("IsSuccess");
			String errorMsg = jos.getString("ErrorMsg");
			if ("true".equals(isSuccess)) {
				List<ArticleEntivity> list = new ArrayList<ArticleEntivity>();
				JSONArray ja = jos.getJSONArray("Rst");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					list.add(new ArticleEntivity(jo.getString("ArticleID"), jo.getString("ArticleType"),
							jo.getString("ArticleTitle"), jo.getString("ArticleContent")));
				}
				if (list.isEmpty()) {
					SimpleHUD.showInfoMessage(this, "没有找到相关文章");
				}
				// An empty result still replaces the adapter, so earlier results are cleared.
				adapter = new ArticalAdapter(this, list, R.layout.artical_item);
				mListView.setAdapter(adapter);
			} else {
				SimpleHUD.showErrorMessage(this, errorMsg);
			}
		} catch (Exception e) {
			// Any parse failure is only printed; the list keeps its previous results.
			e.printStackTrace();
		}
	}
}
