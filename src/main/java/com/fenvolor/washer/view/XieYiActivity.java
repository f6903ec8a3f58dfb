/*
 * Loads the user agreement from the server when the screen opens and shows it as formatted HTML
 * text. onCreate binds the views first, then getcontent posts the request. The response callback
 * hands the raw body to dealWith, which unwraps it and fills mTVxieyi, while network errors become
 * a toast. Tapping the back layout closes the screen.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 *用户协议
 */
 public class XieYiActivity extends Activity implements View.OnClickListener {

	private TextView mTVxieyi;
	private LinearLayout mImagVBack;

	private ArrayList<NameValuePair> allindent ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because window features cannot be
		// requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xieyi);
		// Views are bound before the request so that mTVxieyi exists when the callback arrives.
		setView();
		getcontent();
	}

	private void getcontent() {
		Map<String,String> map = new HashMap<String,String>();
			map.put("token", "123");
			VolleyRequest.getVolley(XieYiActivity.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/UserAgreement_Get", map, new VolleyInterface() {

				@Override
				public void ResponseResult(String result) {
				    dealWith(200,result);
				}

				@Override
				public void ResponError(VolleyError volleyerror) {
					Toast.makeText(XieYiActivity.this, VolleyErrorHelper.getMessage(volleyerror), Toast.LENGTH_LONG).show();
				}
			});
	}

	/**
	 * Only 200 is ever passed here. VolleyUtils.parseXml unwraps the body into a JSON object with
	 * IsSuccess, ErrorMsg and Rst. ErrorMsg is read even on success, so a missing key or malformed
	 * text throws; the exception is only printed, and the text view stays unchanged.
	 */
	private void dealWith(int code, String result) {
		switch (code) {
		case 200:
			try {
				String str = VolleyUtils.parseXml(result);
				JSONObject jsonObject = new JSONObject(str);
				String IsSuccess = jsonObject.getString("IsSuccess");
				String ErrorMsg = jsonObject.getString("ErrorMsg");
				if("true".equals(IsSuccess)) {
					String xieyi = jsonObject.getString("Rst");
					Spanned dd = Html.fromHtml(xieyi);
					mTVxieyi.setText(dd);
				} else {
					SimpleHUD.showErrorMessage(XieYiActivity.this, ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void setView() {
       mTVxieyi = (TextView)findViewById(R.id.fnt_user_xieyi);
	   mImagVBack = (LinearLayout)findViewById(R.id.bak_layout);

	   mImagVBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bak_layout:
			finish();
			break;
		default:
			break;
		}
	}

 }
