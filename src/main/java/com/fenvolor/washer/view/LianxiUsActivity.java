/*
 * Shows a contact page whose details come from the server. onCreate binds the views, starts the
 * request, and then attaches click handlers. When the reply arrives, dealWith fills the website,
 * phone, QQ, fax, email and address views, and writes "暂无" for any blank field. The website and
 * phone handlers read the view text at click time, so they act on whatever was loaded. A loading
 * HUD covers the wait and is dismissed on both the success and the error path.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.utlis.MakePhone;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**联系我们*/
public class LianxiUsActivity extends Activity {
	
	// 返回
	private LinearLayout back;
	// QQ
	private TextView QQ;
	// 传真
	private TextView fax;
	// 邮箱
	private TextView email;
	// 地址
	private TextView address;
	// 网址
	private TextView wangzhi;
	private TextView phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxius);
		//界面控件
		initView();
		// Must follow initView because the response callback writes into the views that initView
		// binds; the listeners attached afterwards read text only when clicked, so their later
		// setup does no harm.
		getContent();
		//对控件添加监听
		setListener();
	}

	// 设置监听事件：
	private void setListener() {
		// 返回按钮添加监听事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LianxiUsActivity.this.finish();
			}
		});
		//点击网址，网址会连接到浏览器中
		wangzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 读取加载完成后的网址
				String address = wangzhi.getText().toString();
				// The shown text is parsed as a URI as-is; before loading finishes, or when the
				// field was blank, it holds the layout text or "暂无" rather than a web address.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
				// resolveActivity returns null when no installed app handles the URI, so
				// startActivity is skipped instead of throwing ActivityNotFoundException.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
		//电话号码添加监听事件
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 读取加载完成后的电话号码
				final String number = phone.getText().toString();
				// The dialog is shown first and only then is its confirm button looked up and
				// given a listener; the number is captured here, so later text changes do not
				// affect this dialog.
				final AlertDialog Dialog = MakePhone.showMakePhone(LianxiUsActivity.this, R.layout.makephone, number);
				Dialog.show();
				//对dialog中的“确认”进行事件监听
				Dialog.findViewById(R.id.fnt_updata_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						//设置拨号的Action
						intent.setAction("android.intent.action.CALL");
						//设置即将拨出的电话号码
						intent.setData(Uri.parse("tel:" + number));
						//开始执行指定的意图
						startActivity(intent);
						//拨出后取消对话框的显示
						Dialog.dismiss();
					}
				});

			}
		});

	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.bak_layout);
		QQ = (TextView) findViewById(R.id.lianxi_QQ);
		fax = (TextView) findViewById(R.id.lianxi_fax);
		email = (TextView) findViewById(R.id.lianxi_email);
		address = (TextView) findViewById(R.id.lianxi_address);
		wangzhi = (TextView) findViewById(R.id.fnt_lianxi_wangzhi);
		phone = (TextView) findViewById(R.id.fnt_lianxi_phone);

	}

	//访问网络获取数据

	private void getContent() {
		// Shown before the request is sent; dealWith dismisses it on a reply and ResponError
		// dismisses it on failure.
		SimpleHUD.showLoadingMessage(LianxiUsActivity.this, "正在努力加载信息",true);
		Map<String, String> map = new HashMap<String, String>();
		// 描述访问的内容
		map.put("token", "123");
		// The map supplies the request parameters; the reply is delivered to ResponseResult, and
		// failures go to ResponError.
		VolleyRequest.getVolley(LianxiUsActivity.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/About_Us", map,
				new VolleyInterface() {
					@Override
					public void ResponseResult(String response) {
						dealWith(200, response);
					}

					@Override
					public void ResponError(VolleyError error) {
						SimpleHUD.dismiss();
						Toast.makeText(LianxiUsActivity.this,VolleyErrorHelper.getMessage(error),Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Only code 200 is handled, and ResponseResult always passes 200; any other code would fall
	 * through the switch and do nothing.
	 */
	private void dealWith(int HTTP_CALLBACK, String response) {
		switch (HTTP_CALLBACK){
			case 200:
				SimpleHUD.dismiss();
				try {
					// The body goes through VolleyUtils.parseXml before JSON parsing; a missing
					// key makes getString throw, the catch below logs it, and the views keep their
					// earlier text.
					JSONObject jos = new JSONObject(VolleyUtils.parseXml(response));
					String isSuccess = jos.getString("IsSuccess");
					String ErrorMsg = jos.getString("ErrorMsg");
					if ("true".equals(isSuccess)) {
						JSONObject jo = jos.getJSONObject("Rst");

						// Each field shows "暂无" when the server sends an empty string, so an
						// OurFax of "" displays 暂无; if one key is missing, the fields before it
						// stay set and the rest are not updated.
						wangzhi.setText(jo.getString("OurWebsite").equals("") ? "暂无" : jo.getString("OurWebsite"));
						phone.setText(jo.getString("OurPhone").equals("") ? "暂无" : jo.getString("OurPhone"));
						QQ.setText(jo.getString("OurQQ").equals("") ? "暂无" : jo.getString("OurQQ"));
						fax.setText(jo.getString("OurFax").equals("") ? "暂无" : jo.getString("OurFax"));
						email.setText(jo.getString("OurEmail").equals("") ? "暂无" : jo.getString("OurEmail"));
						address.setText(jo.getString("OurAdress").equals("") ? "暂无" : jo.getString("OurAdress"));


					} else {
						SimpleHUD.showSuccessMessage(this,ErrorMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}
