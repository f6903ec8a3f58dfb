/*
 * Shows a page titled by the "name" Intent extra, with a single image taken from server-supplied
 * markup as its body. onCreate records the screen size and shows a loading HUD before setView.
 * setView sizes the image view and calls getXieyi, which requests the agreement with an ID picked
 * from the title. dealWith pulls the first src attribute out of the returned Rst markup and loads
 * it into the image view with xUtils BitmapUtils. The HUD is dismissed on a network error, on a
 * server failure, or once the image load is started.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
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
import com.lidroid.xutils.BitmapUtils;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe：清洗沙发
 * 
 */
public class RinseSofaActivity extends Activity {
	private ImageView mImageView;// 图片控件
	private LinearLayout mBack;// 返回按钮
	private int type = 1;
	private Intent intent;// 获取的intent
	private String name;// 获取标题
	private TextView mName, mTV;// 标题
	private WebView mWebView;
	/**
	 * mWidth and mHeight come from the Display getters, mScreen and heightPixels from
	 * DisplayMetrics; all four describe the screen size.
	 */
	private int mWidth;
	private int mHeight;
	private int mScreen;
	private int heightPixels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rinse_sofa);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		WindowManager wm = this.getWindowManager();
		mWidth = wm.getDefaultDisplay().getWidth();
		mHeight = wm.getDefaultDisplay().getHeight();

		type = 1;
		// Clears any HUD still showing before this screen shows its own loading message.
		SimpleHUD.dismiss();
		mScreen = outMetrics.widthPixels;
		heightPixels = outMetrics.heightPixels;
		intent = getIntent();
		// getXieyi and setView both call name.equals, so this extra must be present.
		name = intent.getStringExtra("name");
		SimpleHUD.showLoadingMessage(RinseSofaActivity.this, "正在为您加载！请稍候……", true);
		setView();
	}



	/**
	 * 获取协议
	 */
	private void getXieyi() {

		Map<String, String> map = new HashMap<>();
		// ID "0" is sent only when the title exactly matches this text; any other title sends "1".
		if (name.equals("加盟净衣坊")) {
			map.put("ID", "0");
		} else {
			map.put("ID", "1");
		}
		map.put("token", "123");

		VolleyRequest.getVolley(RinseSofaActivity.this).SendVolleyPostJsonString(
				"http://203.0.113.1:6789/LOS.asmx/UserJoinAgreement_Get", map, new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {

				dealWith(200, json);

			}

			@Override
			public void ResponError(VolleyError volleyError) {
				SimpleHUD.dismiss();
				Toast.makeText(RinseSofaActivity.this,
						VolleyErrorHelper.getMessage(volleyError),
						Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * 设置界面
	 */
	private void setView() {

		mName = (TextView) findViewById(R.id.fnt_rinse_title);

		mWebView = (WebView) findViewById(R.id.fnt_join_user_xieyi_);

		mTV = (TextView) findViewById(R.id.fnt_join_user_xieyi);

		mImageView = (ImageView) findViewById(R.id.fnt_join_user_xieyi_img);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView
				.getLayoutParams();

		// The image view becomes full screen width and twice the screen height, so a 1080x1920
		// screen gives 1080x3840, and the image scrolls.
		params.width = mWidth;
		params.height = mHeight * 2;
		mImageView.setLayoutParams(params);

		mBack = (LinearLayout) findViewById(R.id.bak_layout);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// An empty extra keeps the title from the layout.
		if (!name.equals("")) {
			mName.setText(name);
		}
		// The request is sent last because its callback writes to mTV and mImageView, which must
		// already be bound.
		getXieyi();

	}

	private void dealWith(int code, String json) {
		switch (code) {
		case 200:
			try {
				JSONObject object = new JSONObject(VolleyUtils.parseXml(json));
				String IsSuccess = object.getString("IsSuccess");
				String ErrorMsg = object.getString("ErrorMsg");

				// The placeholder text is cleared whether or not the server reports success.
				mTV.setText("");

				if ("true".equals(IsSuccess)) {
					int i = mScreen - 50;
					int i1 = heightPixels * 2;
					String xieyi = object.getString("Rst");
					if (xieyi.contains("src=")) {
						// Only the first src is used. For Rst `<img src="a.png" width="300">`,
						// jj[1] is `"a.png" width="300">` and dd[0] is `"a.png" ` with a trailing
						// space. Trimmed, that is 7 characters, so substring(1, 6) gives a.png
						// without the quotes. If no "width" follows, dd[0] is the whole remainder.
						String[] jj = xieyi.split("src=");
						String[] dd = jj[1].split("width");
						Log.e("TAG", "11111111111111" + xieyi);
						Log.e("TAG", "11111111111111-4*" + jj[1]);
						Log.e("TAG", "11111111111111-2*" + dd[0]);
						Log.e("TAG",
								"11111111111111-3*"
										+ dd[0].substring(1,
												dd[0].trim().length() - 1));
						// 去掉图片地址两端的引号
						String url = dd[0].substring(1,
								dd[0].trim().length() - 1) ;

						BitmapUtils bitmapUtils = new BitmapUtils(RinseSofaActivity.this);
						// BitmapUtils fetches the image asynchronously, so the HUD is dismissed as
						// soon as the load starts, not when the image appears.
						bitmapUtils.display(mImageView, url);
						SimpleHUD.dismiss();

					} else {
						Toast.makeText(RinseSofaActivity.this, "无内容",
								Toast.LENGTH_LONG).show();
					}

				} else {
					SimpleHUD.dismiss();
					SimpleHUD.showErrorMessage(RinseSofaActivity.this, ErrorMsg);
					SimpleHUD.dismiss();

				}
			} catch (Exception e) {
				// A reply that fails to parse, or lacks IsSuccess, ErrorMsg or Rst, is only
				// printed and nothing is shown to the user.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

}
