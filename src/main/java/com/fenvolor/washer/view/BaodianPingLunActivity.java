/*
 * Shows one article with its comment list and lets the user post a comment. onCreate reads the
 * article and page title from the intent and the user name from the "userinfo" preferences, then
 * wires the views and loads page one. getPinglun and getSubmit both post to the server and send
 * the raw reply to dealWith, which parses it and then either fills the list or reloads it. pageNo
 * is shared state: the "more" button raises it, a successful submit resets it to "1", and dealWith
 * clears the adapter only when it is "1".
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.CommentAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ArticleEntivity;
import com.fenvolor.washer.entity.CommentEntivity;
import com.fenvolor.washer.utlis.MyImageGetter;
import com.fenvolor.washer.utlis.MyTagHandler;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaodianPingLunActivity extends Activity {
	private TextView title_Name, title, content, more;
	private ArticleEntivity artical;
	private LinearLayout back;
	private CommentAdapter adapter;
	private String titleName;
	private EditText pinglun;
	private Button sure;
	private int mScreen;
	private ListView mListView;
	/**
	 * Paging values stay as strings because they go straight into the request map; pageNo starts
	 * at "1" and pageSize matches the 15 checked in dealWith.
	 */
	private String pageNo = "1", pageSize = "15", PageCount;
	private String userName;
	/**
	 * Rebuilt on every list reply, so it holds only the newest page.
	 */
	List<CommentEntivity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baodian_pinglun);
		artical = (ArticleEntivity) getIntent().getSerializableExtra("result");
		titleName = getIntent().getStringExtra("title");
		SharedPreferences sp = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		userName = sp.getString("username", "");
		// initView must run before getPinglun, because dealWith uses more, mListView and adapter,
		// and artical must already be read.
		initView();
		getPinglun();
	}

	private void initView() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// The screen width sizes images in the article body.
		mScreen = outMetrics.widthPixels;

		mListView = (ListView) findViewById(R.id.pinglun_lv);
		title_Name = (TextView) findViewById(R.id.baodian_pinglun_titlename);
		title_Name.setText(titleName);
		more = (TextView) findViewById(R.id.more_pinglun);
		back = (LinearLayout) findViewById(R.id.bak_layout);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BaodianPingLunActivity.this.finish();
			}
		});
		title = (TextView) findViewById(R.id.artical_pinglun_title);
		title.setText(artical.getArticleTitle());
		content = (TextView) findViewById(R.id.artical_pinglun_content);
		String ss = artical.getArticleContent();
		// Embedded images get width mScreen / 2 + 70 and height 200; on a 1080-pixel-wide screen
		// that is 610 by 200.
		Spanned spanned = Html.fromHtml(ss, new MyImageGetter(this, content,
				mScreen / 2 + 70, 200), new MyTagHandler(this));
		content.setText(spanned);
		pinglun = (EditText) findViewById(R.id.artical_pinglun);
		sure = (Button) findViewById(R.id.artical_pinglun_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String comment = pinglun.getText().toString().trim();
				// The text is trimmed first, so a comment of only spaces counts as empty and is
				// never sent.
				if ("".equals(comment)) {
					SimpleHUD.showInfoMessage(BaodianPingLunActivity.this,
							"请填写评论内容!");
				} else {
					getSubmit(comment);
				}
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Moves to the next page, for example "1" to "2", and fetches it; the new rows are
				// appended by adapter.addInfo in dealWith.
				int no = Integer.parseInt(pageNo) + 1;
				pageNo = String.valueOf(no);
				getPinglun();
			}
		});
	}

	private void getPinglun() {
		// The loading message is dismissed in dealWith's 200 branch once a reply arrives.
		SimpleHUD.showLoadingMessage(this, "正在加载数据……", true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("articleID", artical.getArticleID());
		map.put("pageNo", pageNo);
		map.put("pageSize", pageSize);
		map.put("token", "123");
		VolleyRequest request = VolleyRequest.getVolley(this);
		request.SendVolleyPostJsonString("http://203.0.113.22:6789/LOS.asmx/Article_GetComment", map,
				new VolleyInterface() {
					@Override
					public void ResponseResult(String result) {
						dealWith(200, result);
					}

					@Override
					public void ResponError(VolleyError error) {
						Toast.makeText(BaodianPingLunActivity.this,
								VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();
					}

				});

	}

	private void getSubmit(String comment) {
		System.out.println("进入获取的方法里面了");
		Map<String, String> map = new HashMap<String, String>();
		// The submitter is identified by the stored user name, which is empty if none was saved.
		map.put("moblie", userName);
		map.put("articleID", artical.getArticleID());
		map.put("comment", comment);
		map.put("token", "123");
		VolleyRequest request = VolleyRequest.getVolley(this);
		request.SendVolleyPostJsonString("http://203.0.113.22:6789/LOS.asmx/Article_SubmitComment", map,
				new VolleyInterface() {
					@Override
					public void ResponseResult(String result) {
						dealWith(203, result);
					}

					@Override
					public void ResponError(VolleyError error) {
						Toast.makeText(BaodianPingLunActivity.this,
								VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	// 200: comment list response, 203: comment submit response
	private void dealWith(int data, String result) {
		String errorMsg;
		switch (data) {
		case 200:
			list = new ArrayList<CommentEntivity>();
			// Clears the old rows only on page one, so a reload after a submit replaces the list
			// while "more" pages are appended.
			if (adapter != null && pageNo.equals("1")) {
				adapter.clear();
			}
			SimpleHUD.dismiss();
			try {
				// The reply is XML-wrapped; parseXml extracts the JSON text. Any parse error or
				// missing key falls to the catch below, which only prints the stack trace and
				// leaves the list as it was.
				JSONObject jos = new JSONObject(VolleyUtils.parseXml(result));
				String isSuccess = jos.getString("IsSuccess");
				errorMsg = jos.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONArray ja = jos.getJSONArray("Rst");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						CommentEntivity entivity = new CommentEntivity(
								jo.getString("ArticleCommentID"),
								jo.getString("Mobile"), jo.getString("Name"),
								jo.getString("ArticleID"),
								jo.getString("Comment"),
								jo.getString("CreateDate"));
						list.add(entivity);
					}
					// A full page of 15 or more rows suggests the server has more, so the "more"
					// button is shown.
					if (list.size() == 15 || list.size() > 15) {
						more.setVisibility(View.VISIBLE);
					}
					// The first successful load creates the adapter; later loads reuse it.
					if (adapter == null) {
						adapter = new CommentAdapter(BaodianPingLunActivity.this, list, R.layout.comment_item);
						mListView.setAdapter(adapter);
					} else {
						adapter.addInfo(list);
					}
				} else {
					SimpleHUD.showErrorMessage(BaodianPingLunActivity.this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 203:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
				String isSuccess = jo.getString("IsSuccess");
				errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					SimpleHUD.showSuccessMessage(BaodianPingLunActivity.this,
							"提交成功");
					// Resetting to page one makes the following getPinglun clear the adapter, so
					// the new comment appears in a fresh first page, scrolled to the top.
					pageNo = "1";
					mListView.smoothScrollToPositionFromTop(0, 0);
					getPinglun();
				} else {
					SimpleHUD.showErrorMessage(BaodianPingLunActivity.this,
							errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
