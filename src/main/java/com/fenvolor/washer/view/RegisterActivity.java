/*
 * Registers a user by phone number in two server round trips. Tapping the code link checks the
 * number locally, then MobileCheck asks the server to accept it. On success, dealWith calls
 * sendAuthCode and starts a one-second countdown on the shared Timer that keeps the link disabled.
 * Tapping register checks the code, the password, the confirmation and the agreement checkbox,
 * shows a loading HUD and calls register. A successful reply finishes with result code 1,
 * returning the number and password as the "result" and "fallout" extras. The username field is
 * written by both clicks and read by all three requests.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText mUserName, mPassword, mConfirmPassword, mUserAuthCode;// 电话号码、密码、确认密码
																			// 验证码
	private TextView mTVAuthCode, mTVxieyi;// 获取验证码、用户协议
	private Button mButSubmit;// 注册按钮
	private LinearLayout mRegisterBack;// 返回按钮
	/**
	 * Both codes only pick a branch in dealWith; neither is sent to the server.
	 */
	private static final int HANDLER_REGISTER = 100;// 用户注册标识
	private static final int HANDLER_MOBILECHECK = 200;// 获取验证码验证
	/**
	 * Holds the seconds left in the countdown. dealWith resets it to 60 before scheduling, and the
	 * UI-thread tick lowers it by one.
	 */
	int time = 120;
	/**
	 * A single Timer for the activity; every successful mobile check schedules a fresh task on it.
	 */
	Timer timer = new Timer();
	/**
	 * Kept in a field so the running tick can reach and cancel its own task.
	 */
	private TimerTask task;
	private String username;// 登录的用户名
	private String password;// 登录的密码
	private String ConfirmPassword;// 确认登录的密码
	private String captcha;// 验证码
	private CheckBox mCheckBox;// 复选框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		setView();
	}

	// 获取验证码
	private void sendAuthCode() throws Exception {

		Map<String, String> map = new HashMap<>();
		map.put("mobile", username);
		map.put("token", "633333");

		VolleyRequest.getVolley(RegisterActivity.this).SendVolleyPostJsonString(
				"http://203.0.113.1:4567/LSS.asmx/Customer_SendCaptcha", map, new VolleyInterface() {

			@Override
			public void ResponseResult(String json) {
				JSONObject jo;
				try {
					// Both outcomes are shown through the HUD. A parse failure is only printed, so
					// the user gets no message.
					jo = new JSONObject(VolleyUtils.parseXml(json));
					String successmsg = jo.getString("IsSuccess");
					String ErrorMsg = jo.getString("ErrorMsg");

					if ("true".equals(successmsg)) {
						
						 String rst="验证码发送成功请注意查收";
						 SimpleHUD.showSuccessMessage(RegisterActivity.this, rst);
						
					} else {
						SimpleHUD.showSuccessMessage(RegisterActivity.this,
								ErrorMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(RegisterActivity.this,
						VolleyErrorHelper.getMessage(volleyError),
						Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * 初始化各种东西
	 */
	private void setView() {
		mTVxieyi = (TextView) findViewById(R.id.fnt_register_userxieyi);
		mTVxieyi.setOnClickListener(this);
		mPassword = (EditText) findViewById(R.id.register_password);
		mUserName = (EditText) findViewById(R.id.fnt_register_username);
		mConfirmPassword = (EditText) findViewById(R.id.register_confirm_password);
		mUserAuthCode = (EditText) findViewById(R.id.fnt_register_user_authcode);

		mButSubmit = (Button) findViewById(R.id.fnt_register_button_register);
		mButSubmit.setOnClickListener(this);
		mTVAuthCode = (TextView) findViewById(R.id.fnt_huoqu_yanzhengma);// 获取验证码
		mTVAuthCode.setOnClickListener(this);
		mRegisterBack = (LinearLayout) findViewById(R.id.bak_layout);
		mRegisterBack.setOnClickListener(this);
		mCheckBox = (CheckBox) findViewById(R.id.fnt_user_checkBox1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bak_layout:// 返回按钮
			finish();
			break;
		case R.id.fnt_huoqu_yanzhengma: // 验证码获取
			// 获取
			username = mUserName.getText().toString().trim();

			// Each failed rule throws an Exception whose message the catch turns into a toast, so
			// only the first broken rule is reported. For example, "12a" fails the digits check
			// before length is tested.
			try {
				if (TextUtils.isEmpty(username.trim())) {
					throw new Exception("请输入手机号码");
				}
				if (!TextUtils.isDigitsOnly(username)) {
					throw new Exception("手机号码 必须是数字");
				}
				if (mUserName.length() != 11) {
					throw new Exception("手机号码无效");
				}

				MobileCheck();

			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

			}

			break;
		case R.id.fnt_register_userxieyi: // 用户协议
			Intent i = new Intent(this, XieYiActivity.class);
			// Request code 123 is not examined: onActivityResult only calls super, so the
			// agreement screen's result has no effect here.
			startActivityForResult(i, 123);
			break;
		case R.id.fnt_register_button_register: // 注册

			username = mUserName.getText().toString().trim();
			password = mPassword.getText().toString();
			ConfirmPassword = mConfirmPassword.getText().toString();
			captcha = mUserAuthCode.getText().toString();

			// The rules run in order: code present, password present, at least six characters
			// (five fails, six passes), confirmation equal, checkbox ticked. The loading HUD and
			// the request start only after all of them pass.
			try {
				if (TextUtils.isEmpty(captcha.trim())) {
					throw new Exception("验证码不能为空");
				}
				if (TextUtils.isEmpty(password)) {
					throw new Exception("密码不能为空");
				}
				if (mPassword.length() < 6) {
					throw new Exception("密码必须大于六位");
				}
				if (!password.equals(ConfirmPassword)) {
					throw new Exception("请输入同样的密码");
				}
				if (!mCheckBox.isChecked()) {
					throw new Exception("请阅读用户协议");
				}

				SimpleHUD.showLoadingMessage(RegisterActivity.this,
						"正在努力为您注册", true);
				register();

			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

			}

			break;
		default:
			break;
		}

	}

	/**验证手机号码
	 * 
	 */
	private void MobileCheck() {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", username);
		map.put("token", "633333");

		VolleyRequest.getVolley(RegisterActivity.this).SendVolleyPostJsonString(
				"http://203.0.113.1:4567/LSS.asmx/Customer_MobileCheck", map, new VolleyInterface() {
			@Override
			public void ResponseResult(String json) {
				dealWith(HANDLER_MOBILECHECK, json);

			}

			@Override
			public void ResponError(VolleyError volleyError) {
				Toast.makeText(RegisterActivity.this,
						VolleyErrorHelper.getMessage(volleyError),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 注册功能
	 */
	private void register() {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", username);
		map.put("password", password);
		map.put("captcha", captcha);
		map.put("token", "633333");

		VolleyRequest.getVolley(RegisterActivity.this).SendVolleyPostJsonString(
				"http://203.0.113.1:4567/LSS.asmx/Customer_Register", map,
				new VolleyInterface() {

					@Override
					public void ResponseResult(String json) {

						dealWith(HANDLER_REGISTER, json);

					}

					@Override
					public void ResponError(VolleyError volleyError) {
						// The loading HUD from onClick is dismissed here, so a network failure
						// doesn't leave it spinning.
						SimpleHUD.dismiss();
						Toast.makeText(RegisterActivity.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared reply handler for MobileCheck and register; the code argument says which reply the
	 * json belongs to.
	 */
	private void dealWith(int code, String json) {
		switch (code) {
		case HANDLER_REGISTER:
			try {
				JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
				String successmsg = jo.getString("IsSuccess");
				String ErrorMsg = jo.getString("ErrorMsg");

				if ("true".equals(successmsg)) {
					SimpleHUD.dismiss();
					SimpleHUD.showSuccessMessage(this, "您已注册成功!");

					Intent intent = new Intent();

					// The caller receives the number and password, so it can fill its own fields
					// after registration.
					intent.putExtra("result", username);
					intent.putExtra("fallout", password);
					setResult(1, intent);
					finish();

				} else {
					SimpleHUD.showErrorMessage(this, ErrorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case HANDLER_MOBILECHECK:

			try {
				JSONObject object = new JSONObject(VolleyUtils.parseXml(json));
				String successmsg = object.getString("IsSuccess");
				String ErrorMsg = object.getString("ErrorMsg");
				if ("true".equals(successmsg)) {

					// The verification code is requested only after the number check succeeds.
					sendAuthCode();

					// TimerTask runs on the Timer's background thread, so each tick posts its view
					// updates to the UI thread.
					task = new TimerTask() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									// Trace from 60: the first tick, at delay 0, shows 60 and
									// lowers it to 59. The sixtieth shows 1 and lowers it to 0.
									// The sixty-first re-enables the link, sets its retry text and
									// cancels the task.
									if (time <= 0) {
										mTVAuthCode.setEnabled(true);
										mTVAuthCode.setText("重取验证码");
										task.cancel();
									} else {
										mTVAuthCode.setText(time + "秒");
									}
									time--;
								}
							});
						}
					};
					// Set after the task is built but before scheduling. The task reads the field
					// when it runs, so it starts at 60.
					time = 60;
					timer.schedule(task, 0, 1000);

					// Disabling the link blocks a second check and code request while the
					// countdown runs; the tick at zero turns it back on.
					mTVAuthCode.setEnabled(false);

				} else {
					SimpleHUD.showErrorMessage(this, ErrorMsg);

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
