/*
 * Shows articles of one type in a paged list, with pull-to-refresh and load-more. onCreate reads
 * the "title" and "articleType" extras and fetches page 1. The refresh and load-more callbacks set
 * caozuo to "shuaxin" or "jiazai" and adjust pageNo before fetching. The reply goes to dealWith,
 * which parses it into a fresh list, and setContent then uses caozuo to decide whether to replace
 * the adapter or append to it. Tapping an article opens BaodianPingLunActivity, and the search bar
 * opens ContentSearchActivity with the current paging values.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.ArticalAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ArticleEntivity;
import com.fenvolor.washer.utlis.PullToRefreshLayout;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 洗衣资讯类
 * 
 *
 */
public class BaoDianActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {
	private LinearLayout mImageBack;
	private ListView listView;
	private ArticalAdapter adapter;
	private TextView mTextView;
	private List<ArticleEntivity> list;
	private String articleType;
	/**
	 * pageNo and pageSize are kept as strings because they go straight into the request map;
	 * pageNo holds the page requested last.
	 */
	private String pageNo = "1";
	private String pageSize = "10";
	private PullToRefreshLayout RefreshLayout;
	/**
	 * Empty for the first load, "shuaxin" after a pull-to-refresh and "jiazai" after a load-more.
	 */
	private String caozuo = "";
	private String title;
	private RelativeLayout ly;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_dian);
		title = getIntent().getStringExtra("title");
		articleType = getIntent().getStringExtra("articleType");
		setView();
		getBaoDian(pageNo);
		setListener();

	}

	/**
	 * 监听
	 */
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped position, used to fetch that article from the adapter.
				ArticleEntivity artical = adapter.getItem(arg2);
				Intent in = new Intent(BaoDianActivity.this, BaodianPingLunActivity.class);
				in.putExtra("title", title);
				in.putExtra("result", artical);
				startActivity(in);
			}
		});

		ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(BaoDianActivity.this, ContentSearchActivity.class);
				in.putExtra("articleType", articleType);
				// Passes the current pageNo, which is above "1" once load-more has run.
				in.putExtra("pageNo", pageNo);
				in.putExtra("pageSize", pageSize);
				startActivityForResult(in, 100);
			}

		});
	}

	/**
	 * 初始化方法
	 */
	private void setView() {
		ly = (RelativeLayout) findViewById(R.id.fnt_baodian_layout);
		mTextView = (TextView) findViewById(R.id.title_wb_baodian);
		mTextView.setText(title);
		RefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view_search));
		RefreshLayout.setOnRefreshListener(this);

		mImageBack = (LinearLayout) findViewById(R.id.bak_layout);
		mImageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.fnt_baodian_listview);
	}

	/**
	 * 获取洗衣宝典
	 * 
	 * @param pageNo2
	 */
	private void getBaoDian(String pageNo2) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("articleType", articleType);
		map.put("pageNo", pageNo2);
		map.put("pageSize", pageSize);
		map.put("token", "123");
		String URL = "http://203.0.113.10:6789/LOS.asmx/Article_Get";
		VolleyRequest.getVolley(BaoDianActivity.this).SendVolleyPostJsonString(URL, map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				dealWith(200, json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(BaoDianActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
				// Both finish calls receive 1, so the indicator stops whichever gesture started
				// the request.
				RefreshLayout.refreshFinish(1);
				RefreshLayout.loadmoreFinish(1);
			}
		});
	}

	/**
	 * 处理返回数据
	 * 
	 * @param code
	 * @param json
	 */
	private void dealWith(int code, String json) {
		switch (code) {
		case 200:

			// A new list is built for every reply, so each call to setContent gets only the page
			// just received.
			list = new ArrayList<ArticleEntivity>();
			if ("shuaxin".equals(caozuo)) {
				if (!list.isEmpty()) {
					list.clear();
				}
			}

			try {
				JSONObject jos = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jos.getString("IsSuccess");
				String errorMsg = jos.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONArray ja = jos.getJSONArray("Rst");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						// Each "Rst" object is mapped to an ArticleEntivity using its ID, type,
						// title and content fields.
						ArticleEntivity articleEntivity = new ArticleEntivity(jo.getString("ArticleID"), jo.getString("ArticleType"),
								jo.getString("ArticleTitle"), jo.getString("ArticleContent"));
						list.add(articleEntivity);
					}
					setContent(list, caozuo);

				} else {
					SimpleHUD.showErrorMessage(BaoDianActivity.this, errorMsg);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param list2
	 * @param caozuo2
	 */
	protected void setContent(List<ArticleEntivity> list2, String caozuo2) {
		// A refresh throws away the old adapter and shows only the new first page; the handler
		// then ends the refresh indicator with status 0.
		if (caozuo2.equals("shuaxin")) {
			adapter = new ArticalAdapter(this, list2, R.layout.artical_item);
			listView.setAdapter(adapter);
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					RefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageAtTime(0, 500);
		} else if (caozuo2.equals("jiazai")) {
			// A load-more appends the page to the current adapter, or creates one if no adapter
			// exists yet.
			if (adapter == null) {
				adapter = new ArticalAdapter(this, list2, R.layout.artical_item);
				listView.setAdapter(adapter);
			} else {
				adapter.append(list2);
			}
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					RefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageAtTime(0, 500);
		} else {
			// Used for the first load, when caozuo is still empty.
			adapter = new ArticalAdapter(this, list2, R.layout.artical_item);
			listView.setAdapter(adapter);
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		caozuo = "shuaxin";
		// Resets pageNo so that the next load-more asks for page 2.
		pageNo = "1";
		getBaoDian(pageNo);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Advances pageNo before the request is sent; for example, "1" becomes "2".
		int page = Integer.parseInt(pageNo);
		String pageno = String.valueOf((page + 1));
		pageNo = pageno;
		System.out.println("下拉加载出入的pageNO:" + pageno);
		caozuo = "jiazai";
		getBaoDian(pageno);
	}

}
