/*
 * Validates a phone number and password, posts them, and on a successful reply saves the
 * credentials and an islogin flag to the "userinfo" preferences before finishing with result code
 * 20. The register and find-password screens are opened for results, and their "result" and
 * "fallout" extras are copied back into the two fields. On the first run, and only when
 * StoreData.launchMode is 1, a guide overlay points at the register button. Leaving through the
 * title bar or the back key also returns code 20.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.UserEntity;
import com.fenvolor.washer.utlis.GuideView;
import com.fenvolor.washer.utlis.StoreData;
import com.fenvolor.washer.utlis.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private EditText mUsername;
	private EditText mPassword;
	private String username;
	private String password;
	private Button mBtlogin;
	private Button mBtregister;
	private List<NameValuePair> params;
	private SharedPreferences userinfo;
	private boolean isLogin;
	private LinearLayout mLoginBack;
	private TextView mFindPwd;
	private int launchMode;
	private Boolean isFirstIn = false;
	private String flag = "0";
	private GuideView mGuideView;
	UserEntity userEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_activity);
		// Must run before setVIew, which reads isFirstIn. The flag is written as false at once, so
		// the guide shows at most once even if the user leaves without logging in.
		setShareFlag();
		super.onCreate(savedInstanceState);
		try {
			setVIew();
			addListner();
			SharedPreferences userinfo = getSharedPreferences("userinfo",
					MODE_PRIVATE);
			isLogin = userinfo.getBoolean("islogin", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setShareFlag() {
		SharedPreferences pref = getSharedPreferences("LoginActivity",
				MODE_PRIVATE);
		isFirstIn = pref.getBoolean("isFirstIn", true);
		if (isFirstIn) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isFirstIn", false);
			editor.commit();
		}
	}

	private void setVIew() {
		mBtlogin = (Button) findViewById(R.id.fnt_but_login_submit);
		mBtregister = (Button) findViewById(R.id.fnt_login_but_register);
		mUsername = (EditText) findViewById(R.id.fnt_login_username);
		mPassword = (EditText) findViewById(R.id.fnt_login_password_edit);
		mFindPwd = (TextView) findViewById(R.id.login_tV_xunzhaomima);
		mLoginBack = (LinearLayout) findViewById(R.id.bak_layout);
		launchMode = StoreData.launchMode;
		if (launchMode == 1 && isFirstIn) {
			setGuideView();
		}
	}

	private void setGuideView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.xuanfu_login,
				null);
		view.setLayoutParams(params);
		// The overlay is anchored to the register button, drawn above it as a rectangle with the
		// given offset and radius; tapping the overlay hides it.
		mGuideView = GuideView.Builder.newInstance(this)
				.setTargetView(mBtregister).setCustomGuideView(view)
				.setDirction(GuideView.Direction.TOP)
				.setShape(GuideView.MyShape.RECTANGULAR)
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOffset(10, 210).setRadius(5)
				.setOnclickListener(new GuideView.OnClickCallback() {

					@Override
					public void onClickedGuideView() {
						mGuideView.hide();
					}
				}).build();
		mGuideView.show();
	}

	private void addListner() {
		MyListener myListener = new MyListener();
		mBtlogin.setOnClickListener(myListener);
		mBtregister.setOnClickListener(myListener);
		mLoginBack.setOnClickListener(myListener);
		mPassword.setOnClickListener(myListener);
		mFindPwd.setOnClickListener(myListener);
	}

	/**
	 * The id checks are independent ifs rather than else-ifs, but each view matches only one of
	 * them; mPassword is registered too but has no branch, so tapping it does nothing here.
	 */
	class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.login_tV_xunzhaomima) {// 忘记密码布局
				// Request codes 2 and 1 are not used on return, because onActivityResult switches
				// on the result code that the child screen sets.
				startActivityForResult(new Intent(LoginActivity.this,
						FindPwdActivity.class), 2);
			}
			if (v.getId() == R.id.fnt_login_but_register) {
				startActivityForResult(new Intent(LoginActivity.this,
						RegisterActivity.class), 1);
			}

			if (v.getId() == R.id.fnt_but_login_submit) {
				username = mUsername.getText().toString();
				password = mPassword.getText().toString();
				try {
					// Checks run in order and the first failure throws, and its message is
					// toasted; for example "1381234567" is non-empty and all digits but is 10
					// long, so it is rejected as an invalid number.
					if (TextUtils.isEmpty(username)) {
						throw new Exception("亲……手机号码不能为空");
					}
					if (!TextUtils.isDigitsOnly(username)) {
						throw new Exception("亲……手机号码必须是数字");
					}
					if (mUsername.length() != 11) {
						throw new Exception("亲……手机号码无效");
					}
					if (TextUtils.isEmpty(password)) {
						throw new Exception("亲……密码不能为空");
					}
					if (mPassword.length() < 6) {
						throw new Exception("亲……密码必须大于六位");
					}
					// The progress dialog is opened before the request; dealWith closes it in its
					// finally block once a reply arrives.
					Tools.showProgressDialog(LoginActivity.this, "正在登录……");
					login();
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}

			}
			if (v.getId() == R.id.bak_layout) {
				Intent in11 = new Intent();
				setResult(20, in11);
				finish();
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before finishing so the caller receives code 20; the event is then
		// still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in11 = new Intent();
			setResult(20, in11);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * commit() writes synchronously, so the saved values and islogin=true are stored before the
	 * activity finishes in dealWith.
	 */
	private void savauserinfo() {
		userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = userinfo.edit();
		editor.putString("username", username);
		editor.putString("password", password);
		editor.putBoolean("islogin", true);
		editor.commit();
	}

	private void login() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", username);
		map.put("password", password);
		map.put("token", "633333");

		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Customer_Login", map,
                new VolleyInterface() {
					@Override
					public void ResponseResult(String response) {
						dealWith(200,response);
					}
					@Override
					public void ResponError(VolleyError error) {
						Toast.makeText(LoginActivity.this,
								VolleyErrorHelper.getMessage(error),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void dealWith(int code, String response) {
		switch (code) {
			case 200:
				try {
					// The body goes through VolleyUtils.parseXml before JSON parsing; a missing
					// IsSuccess or ErrorMsg key throws, the catch below logs it, and no toast is
					// shown.
					JSONObject object = new JSONObject(VolleyUtils.parseXml(response));
					String IsSuccess = object.getString("IsSuccess");
					String ErrorMsg = object.getString("ErrorMsg");
					// Only the literal string "true" counts as success, so credentials are saved
					// only then; any other value shows the server's ErrorMsg and keeps the screen
					// open for another try.
					if ("true".equals(IsSuccess)) {
						savauserinfo();
						Toast.makeText(LoginActivity.this, "您已经登录成功！",
								Toast.LENGTH_LONG).show();
						Intent in11 = new Intent();
						setResult(20, in11);
						finish();
					} else {
						Toast.makeText(LoginActivity.this, ErrorMsg,
								Toast.LENGTH_LONG).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Tools.closeProgressDialog();
				}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据返回的结果码来区别
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches copy the same extras into the fields; any other code, such as
		// RESULT_CANCELED (0), leaves the fields as they were.
		switch (resultCode) {
		case 1:
			String username = data.getStringExtra("result");
			String password = data.getStringExtra("fallout");
			mUsername.setText(username);
			mPassword.setText(password);
			break;
		case 2:
			String usernam = data.getStringExtra("result");
			String userpwd = data.getStringExtra("fallout");
			mUsername.setText(usernam);
			mPassword.setText(userpwd);

			break;
		}
	}

}
