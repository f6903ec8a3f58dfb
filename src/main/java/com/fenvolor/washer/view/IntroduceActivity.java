/*
 * Shows a service agreement as one image and lets a logged-in user go on to place an order.
 * onCreate reads the screen size, reads the stored user name and builds the views; initView takes
 * the address, shop list and title from the launching Intent, opens a loading HUD and requests the
 * content, with ID 1 for the title 上门清洗服务 and 0 otherwise. The response goes to dealWith, which
 * pulls the first image source out of the returned markup and shows it with BitmapUtils. The
 * booking button needs a stored user name, then an address and a non-empty shop list.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.lidroid.xutils.BitmapUtils;

import info.qualetro.simplehud.SimpleHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务介绍
 */
@SuppressWarnings("deprecation")
public class IntroduceActivity extends Activity implements View.OnClickListener {

	private LinearLayout mBack; // 返回
	private TextView mTitle;
	private TextView mContent; // 数据

	private UserAddressList mAddressInfo; // 下单地址
	private String userName;
	private int type = 1;
	private List<ShopInfo> list = null;
	private Button mYuyue;
	private int mHeight;
	private int mWidth;
	private ImageView mImageView;
	private int mScreen;
	private int heightPixels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);

		WindowManager wm = this.getWindowManager();
		// These Display getters are deprecated, hence the class-level warning suppression; the
		// sizes drive the image layout in initView.
		mWidth = wm.getDefaultDisplay().getWidth();
		mHeight = wm.getDefaultDisplay().getHeight();

		type = 1;
		// Closes any HUD still showing before initView opens its own loading message.
		SimpleHUD.dismiss();
		// The user name must be known before a booking tap; it is read again only when a result
		// code of 20 comes back.
		GetUerName();
		initView();
		setListener();
	}

	private void initView() {
		Display display = IntroduceActivity.this.getWindow()
				.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		mScreen = outMetrics.widthPixels;
		heightPixels = outMetrics.heightPixels;

		mBack = (LinearLayout) findViewById(R.id.introduce_bak_layout);
		mYuyue = (Button) findViewById(R.id.introduce_yuyue_1);
		mContent = (TextView) findViewById(R.id.introduce_content);
		mTitle = (TextView) findViewById(R.id.introduce_title);
		mImageView = (ImageView) findViewById(R.id.introduce_user_xieyi_img);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
		params.width = mWidth;
		// The image view is sized to the full screen width and twice the screen height, whatever
		// the picture's own size.
		params.height = mHeight * 2;
		mImageView.setLayoutParams(params);

		list = new ArrayList<ShopInfo>();
		mAddressInfo = (UserAddressList) getIntent().getSerializableExtra(
				"addressInfo");
		list = (List<ShopInfo>) getIntent().getSerializableExtra("list");
		mTitle.setText(getIntent().getStringExtra("title"));
		// Opened before the request starts; each branch of dealWith and the error callback dismiss
		// it.
		SimpleHUD.showLoadingMessage(this, "正在为您加载！请稍候……", true);
		SetIcon();

	}

	private void SetIcon() {
		if (getIntent().getStringExtra("title").equals("上门清洗服务")) {
			getContent("1");
		} else {
			getContent("0");
		}
	}

	private void setListener() {
		mBack.setOnClickListener(this);
		mYuyue.setOnClickListener(this);
	}

	/**
	 * 获取协议信息
	 * 
	 * @param id
	 */
	private void getContent(String id) {

		String url = "http://203.0.113.10:6789/LOS.asmx/RoomAgreement_Get";
		Map<String, String> map = new HashMap<String, String>();
		map.put("ID", id);
		map.put("token", "123");
		
		VolleyRequest.getVolley(IntroduceActivity.this)
				.SendVolleyPostJsonString(url, map, new VolleyInterface() {

					@Override
					public void ResponseResult(String json) {
						// Success is always passed on as code 200; any other code would fall to
						// the default branch of dealWith and do nothing.
						dealWith(200, json);
					}

					@Override
					public void ResponError(VolleyError volleyError) {
						SimpleHUD.dismiss();
						Toast.makeText(IntroduceActivity.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void dealWith(int code, String json) {

		switch (code) {
		case 200:

			try {
				// The body is XML-wrapped JSON. A missing IsSuccess, ErrorMsg or Rst key throws
				// and lands in the catch below, which closes the loading HUD and shows an error.
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));

				String IsSuccess = jo.getString("IsSuccess");// 是否成功
				String ErrorMsg = jo.getString("ErrorMsg");// 错误信息

				mContent.setText("");

				if (IsSuccess.equals("true")) {

					int i = mScreen - 50;
					int i1 = heightPixels - 100;
					String xieyi = jo.getString("Rst");
					String url = null;
					// Only the first src= is used. Example: for Rst text src="a.png" width=...,
					// jj[1] starts with "a.png", dd[0] is "a.png" followed by a space, its trimmed
					// length is 7, and substring(1, 6) yields a.png without the quotes.
					if (xieyi.contains("src=")) {
						String[] jj = xieyi.split("src=");

						String[] dd = jj[1].split("width");
						Log.e("TAG", "11111111111111" + xieyi);
						Log.e("TAG", "11111111111111-4*" + jj[1]);
						Log.e("TAG", "11111111111111-2*" + dd[0]);
						Log.e("TAG",
								"11111111111111-3*"
										+ dd[0].substring(1,
												dd[0].trim().length() - 1));
						url = dd[0].substring(1, dd[0].trim().length() - 1);

						BitmapUtils bitmapUtils = new BitmapUtils(this);
						bitmapUtils.display(mImageView, url);

						SimpleHUD.dismiss();
					} else {
						SimpleHUD.dismiss();
						Toast.makeText(this, "无内容", Toast.LENGTH_LONG).show();
					}

				} else {
					SimpleHUD.dismiss();
					SimpleHUD.showErrorMessage(this, ErrorMsg);

				}

			} catch (Exception e) {
				SimpleHUD.dismiss();
				// Any exception from parsing, a missing key or the string extraction ends here, so
				// the HUD is closed whatever fails.
				Toast.makeText(this, VolleyErrorHelper.getMessage(e), Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.introduce_bak_layout:
			finish();
			break;

		case R.id.introduce_yuyue_1:
			if (userName != null) {
				// A login alone is not enough: an address must have come in the launching Intent
				// and the shop list must be non-empty.
				if (mAddressInfo != null && list.size() > 0) {
					Intent in = new Intent(this, MakeOrderActivity.class);
					in.putExtra("addressInfo", mAddressInfo);
					in.putExtra("list", (Serializable) list);
					in.putExtra("source", "0");
					// Request codes are 20 here and 1 for login, but onActivityResult switches on
					// the result code and reloads the user name only when that is 20.
					startActivityForResult(in, 20);
					System.out.println("userName" + userName);
					System.out.println("mAddressInfo" + mAddressInfo.toString());
					System.out.println("list" + list.size());
				} else {
					Toast.makeText(this, "请您先设置下单地址！", Toast.LENGTH_LONG)
							.show();
				}
			} else {// 未登录
				startActivityForResult(new Intent(IntroduceActivity.this,
						LoginActivity.class), 1);
			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 20:

			GetUerName();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取用户名字
	 */
	private void GetUerName() {
		// A null user name is what the booking button treats as logged out.
		userName = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("username", null);
	}
}
