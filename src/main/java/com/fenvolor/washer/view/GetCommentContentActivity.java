/*
 * Shows one article with a paged list of its comments, and lets the user post a new comment.
 * onCreate reads the article id and stored user name, then starts the article request and the
 * first comment-page request. Every response goes to dealWith with a code: 200 for the article,
 * 203 for a submit, 204 for a comment page. pageNo is shared state: the more button increments it
 * before fetching, and a successful submit resets it to "1" so the list is rebuilt from the first
 * page. The adapter is created on the first comment response and reused after that.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fenvolor.washer.entity.CommentEntivity;
import com.fenvolor.washer.shop.ImageLoader;
import com.fenvolor.washer.utlis.MyImageGetter;
import com.fenvolor.washer.utlis.MyTagHandler;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯评论查看更多页面
 */
public class GetCommentContentActivity extends Activity {

	/**
	 * Both come from the launching Intent's extras; articleID is sent with every request this
	 * screen makes.
	 */
	private String articleID,img;
	
	private ListView mListView;
	
	private TextView title,content;
	
	private TextView more;
	
	private EditText etComment;
	
	private Button sure;
	
	private ImageView imageView;
	
	private ImageLoader loader;
	
	/**
	 * Screen width in pixels, handed to MyImageGetter when the article HTML is rendered.
	 */
	private int mScreen;
	
	/**
	 * Null until the first successful comment response; after that dealWith clears it or appends
	 * to it instead of replacing it.
	 */
	private CommentAdapter adapter;
	 
	/**
	 * Sent as the author of a submitted comment; it is an empty string when "userinfo" holds no
	 * "username".
	 */
	private String userName; 
	
	/**
	 * Kept as a String because it goes straight into the request map; it is parsed to an int only
	 * when the more button advances it.
	 */
	private String pageNo = "1";
	
	/**
	 * dealWith compares the returned row count with the literal 15, not with this field, so the
	 * two must change together.
	 */
	private String pageSize = "15";
	
	private LinearLayout back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcomment_content);
		/**
		 * 获取屏幕宽度
		 */
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		mScreen = outMetrics.widthPixels;
		articleID = getIntent().getStringExtra("articleID");
		img = getIntent().getStringExtra("img");
		// initView runs before the two requests so that the views their callbacks write to are
		// already bound when responses arrive.
		userName = getSharedPreferences("userinfo",MODE_PRIVATE).getString("username", "");
		//获取对象
		initView();
		//获取文章内容
		getContent();
		//获取评论内容
		getPinglun();
	}
	/**
	 * 获取评论内容
	 */
	private void getPinglun() {
		// The loading HUD stays up until a comment page is parsed successfully or the request
		// fails; both of those paths dismiss it.
		SimpleHUD.showLoadingMessage(GetCommentContentActivity.this, "\u6b63\u5728\u52a0\u8f7d\u8bc4\u8bba", true);
		Map<String, String> map = new HashMap<String,String>();
		map.put("articleID", articleID);
		map.put("pageNo", pageNo);
		map.put("pageSize", pageSize);
		// Every request in this class sends the same fixed token value.
		map.put("token", "123");
		VolleyRequest.getVolley(GetCommentContentActivity.this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Article_GetComment", map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				dealWith(204,json);
			}

			@Override
			public void ResponError(VolleyError volleyError) {
				SimpleHUD.dismiss();
				Toast.makeText(GetCommentContentActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 发送评论内容
	 */
	private void getSubmit(String comment) {
		System.out.println("\u8fdb\u5165\u83b7\u53d6\u7684\u65b9\u6cd5\u91cc\u9762\u4e86");
		Map<String, String> map = new HashMap<String,String>();
		// The user name goes under the request key "moblie".
		map.put("moblie", userName);
		map.put("articleID", articleID);
		map.put("comment", comment);
		map.put("token", "123");
		VolleyRequest.getVolley(GetCommentContentActivity.this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Article_SubmitComment", map, new VolleyInterface() {
			
			@Override
			public void ResponseResult(String json) {
				dealWith(203,json);
			}
			
			@Override
			public void ResponError(VolleyError volleyError) {
				// Submitting shows no loading HUD, so unlike getPinglun this error path has
				// nothing to dismiss.
				Toast.makeText(GetCommentContentActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 获取文章内容
	 */
	private void getContent() {
		Map<String, String> map = new HashMap<String,String>();
		map.put("articleID", articleID);
		map.put("token", "123");
		VolleyRequest.getVolley(GetCommentContentActivity.this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Article_GetRecommentContent", map, new VolleyInterface() {
			
			@Override
			public void ResponseResult(String json) {
				dealWith(200,json);
			}
			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(GetCommentContentActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * 处理联网信息
	 * @param num
	 * @param json
	 */
	private void dealWith(int num, String json) {
		// Each case unwraps the response with VolleyUtils.parseXml, parses the result as JSON and
		// treats only the string "true" in IsSuccess as success. A parse error or a missing key is
		// caught and only printed, so the screen is left unchanged.
		switch (num) {
		/**
		 * 获取文章内容
		 */
		case 200:
			try {
				JSONObject jos = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jos.getString("IsSuccess");
				String errorMsg = jos.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONObject jo = jos.getJSONObject("Rst");
					String ArticleTitle = jo.getString("ArticleTitle");
					String ArticleContent = jo.getString("ArticleContent");
					title.setText(ArticleTitle);
					// MyImageGetter gets the target TextView, the screen width and 400 for the
					// images in the HTML; the LinkMovementMethod set in initView makes links in
					// the result clickable.
					Spanned spanned = Html.fromHtml(ArticleContent, new MyImageGetter(GetCommentContentActivity.this,content,mScreen,400), new MyTagHandler(GetCommentContentActivity.this));
					content.setText(spanned);
				} else {
					SimpleHUD.showErrorMessage(GetCommentContentActivity.this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		break;
		/**
		 * 发送评论内容
		 */
		case 203:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String isSuccess = jo.getString("IsSuccess");
				String errorMsg = jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					SimpleHUD.showSuccessMessage(GetCommentContentActivity.this, "\u63d0\u4ea4\u6210\u529f");
					// Going back to page 1 makes the 204 handler clear the adapter and refill it,
					// so the first page is reloaded and can include the new comment.
					pageNo = "1";
					getPinglun();
				}else {
					SimpleHUD.showErrorMessage(GetCommentContentActivity.this, errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			/**
			 * 获取评论内容
			 */
			case 204:
				try {
					JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
					String isSuccess = jo.getString("IsSuccess");
					String errorMsg = jo.getString("ErrorMsg");
					if ("true".equals(isSuccess)) {
						JSONArray ja = jo.getJSONArray("Rst");
						List<CommentEntivity> list = new ArrayList<CommentEntivity>();
						SimpleHUD.dismiss();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo1 = ja.getJSONObject(i);
							CommentEntivity entivity = new CommentEntivity(jo1.getString("ArticleCommentID"),jo1.getString("Mobile"), jo1.getString("Name"), jo1.getString("ArticleID"), jo1.getString("Comment"), jo1.getString("CreateDate"));
							list.add(entivity);
						}
						// A full page of 15 or more rows suggests that more pages exist, so the
						// more button is shown; a shorter page does not hide it again.
						if (list.size() == 15 || list.size() > 15) {
							more.setVisibility(View.VISIBLE);
						}
						// Example: after a submit pageNo is "1", so old rows are cleared and the
						// fresh page is appended; with pageNo "2" the new rows are appended below
						// the first 15.
						if (adapter != null && pageNo.equals("1")) {
							adapter.clear();
						}
						if (adapter == null) {
							// Created from the first page's list; later pages go through addInfo.
							adapter = new CommentAdapter(GetCommentContentActivity.this, list, R.layout.comment_item);
							mListView.setAdapter(adapter);
						}else {
							adapter.addInfo(list);
						}
					}else {
						SimpleHUD.showErrorMessage(GetCommentContentActivity.this, errorMsg);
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
	 * 初始化页面
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.comment_pinglun_lv);
		back = (LinearLayout) findViewById(R.id.bak_layout);
		more = (TextView) findViewById(R.id.more_comment_pinglun);
		etComment = (EditText) findViewById(R.id.comment_pinglun_ed);
		sure = (Button) findViewById(R.id.comment_pinglun_sure);
		title = (TextView) findViewById(R.id.content_title);
		content = (TextView) findViewById(R.id.content_content);
		content.setMovementMethod(LinkMovementMethod.getInstance());
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String comment = etComment.getText().toString().trim();
				// The text was trimmed, so input made only of whitespace counts as empty and is
				// never sent.
				if ("".equals(comment)) {
					SimpleHUD.showErrorMessage(GetCommentContentActivity.this, "\u4eb2...\u60a8\u8fd8\u6ca1\u6709\u8bc4\u8bba");
				}else {
					getSubmit(comment);
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: pageNo "2" becomes 3, so page "3" of size 15 is requested and its rows,
				// 31 to 45, are appended to the list.
				int no = Integer.parseInt(pageNo) + 1;
				pageNo = String.valueOf(no);
				getPinglun();
			}
		});
	}
}
