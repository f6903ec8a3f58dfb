/*
 * Lets a user reset a forgotten password using a captcha sent to their mobile number. Tapping the
 * code view checks the typed number, posts it through sendAuthCode and starts a one-second Timer
 * countdown that keeps the view disabled until it reaches zero. The submit button checks the
 * captcha and both password fields, then FindPwd posts the mobile, captcha and new password. Each
 * response body goes through VolleyUtils.parseXml and is read as JSON with IsSuccess and ErrorMsg
 * keys. The username, password and authcode fields carry the values captured in onClick to the
 * request methods.
 */
package com.fenvolor.washer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class FindPwdActivity extends Activity implements View.OnClickListener {

	private LinearLayout mback;
	private TextView mTVnamen;
	private TextView mTVcode;
	private TextView mTVATcode;
	private TextView mTVpwd;
	private TextView mTVafmpwd;
	private Button mTVfidcode;
	/**
	 * Captured from the name view in onClick before any request runs, so requests send the value
	 * typed at the last click.
	 */
	private String username;
	private String password;
	private String cofirmword;
	private String authcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.find_pwd);
		super.onCreate(savedInstanceState);
		setview();
	}

	/**
	 * Posts the mobile and token; on success it shows a fixed HUD message, otherwise the server's
	 * ErrorMsg, and network errors become a toast through VolleyErrorHelper.
	 */
	private void sendAuthCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", username);
		map.put("token", "YOUR_API_TOKEN");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_SendCaptcha", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String json) {
						try {
							// If either key is missing, getString throws into the catch below, so
							// the exception is only printed and the user sees nothing.
							JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
							String successmsg = jo.getString("IsSuccess");
							String ErrorMsg = jo.getString("ErrorMsg");
							// Only the exact string "true" counts as success; any other value
							// takes the ErrorMsg branch.
							if ("true".equals(successmsg)) {
								String rst = "验证码发送成功，请注意查收";
								SimpleHUD.showSuccessMessage(
										FindPwdActivity.this, rst);
							} else {
								SimpleHUD.showSuccessMessage(
										FindPwdActivity.this, ErrorMsg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(FindPwdActivity.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Only the code view, the submit button and the back layout get this activity as listener, so
	 * onClick handles exactly those three ids.
	 */
	private void setview() {

		mback = (LinearLayout) findViewById(R.id.back_layout);
		mTVnamen = (TextView) findViewById(R.id.fnt_find_username);
		mTVcode = (TextView) findViewById(R.id.fnt_findpwd_auchcode);
		mTVcode.setOnClickListener(this);
		mTVATcode = (TextView) findViewById(R.id.fnt_find_user_authcode);
		mTVpwd = (TextView) findViewById(R.id.fnt_find_user_password);
		mTVafmpwd = (TextView) findViewById(R.id.fnt_find_user_confirm_password);
		mTVfidcode = (Button) findViewById(R.id.fnt_find_button_findcode);
		mTVfidcode.setOnClickListener(this);
		mback.setOnClickListener(this);
	}

	/**
	 * Seconds left in the resend countdown; onClick sets it again before each schedule, so every
	 * tick reads the reset value.
	 */
	int time = 120;
	/**
	 * One Timer serves every countdown; each accepted code request schedules a new task on it.
	 */
	Timer timer = new Timer();// 创建定时器
	/**
	 * Held in a field so the task's own runnable can cancel it when the count ends.
	 */
	private TimerTask task;

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.fnt_findpwd_auchcode:
			username = mTVnamen.getText().toString();
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if (!TextUtils.isDigitsOnly(username)) {
				Toast.makeText(this, "手机号码必须是数字", Toast.LENGTH_LONG).show();
				break;
			}
			// The checks run in order: empty, digits only, then exactly 11 characters. For
			// example, "1381234567" has 10 digits, passes the first two and stops here.
			if (mTVnamen.length() != 11) {
				Toast.makeText(this, "手机号码无效", Toast.LENGTH_LONG).show();
				break;
			}
			// The request is asynchronous, so the countdown starts whether or not the server
			// accepts the number.
			sendAuthCode();
			task = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's background thread, so the view updates are
					// posted to the main thread.
					runOnUiThread(new Runnable() { // UI thread
						@Override
						public void run() {
							// With time at 60 and a zero delay, the ticks show 60 down to 1; the
							// 61st tick, about 60 seconds in, re-enables the view and cancels the
							// task.
							if (time <= 0) {
								mTVcode.setEnabled(true);
								mTVcode.setText("重取验证码");
								task.cancel();
							} else {
								mTVcode.setText(time + "秒");
							}
							time--;
						}
					});
				}
			};
			time = 60;
			timer.schedule(task, 0, 1000);
			// Disabling the view stops further taps from starting a second countdown while this
			// one runs.
			mTVcode.setEnabled(false);

			break;
		case R.id.fnt_find_button_findcode:
			// 将输入框中的内容转换为字符串
			username = mTVnamen.getText().toString();
			password = mTVpwd.getText().toString();
			cofirmword = mTVafmpwd.getText().toString();
			authcode = mTVATcode.getText().toString();

			// Only the captcha is trimmed. The length check uses the password view's text length,
			// so a 6-character password passes it. The confirm field must match exactly.
			if (TextUtils.isEmpty(authcode.trim())) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
				break;
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
				break;
			} else if (mTVpwd.length() < 6) {
				Toast.makeText(this, "密码必须大于六位", Toast.LENGTH_LONG).show();
				break;
			} else if (!password.equals(cofirmword)) {
				Toast.makeText(this, "请输入同样的密码", Toast.LENGTH_LONG).show();
				break;
			}
			FindPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts mobile, captcha, newPwd and token, reading the fields that onClick filled just before.
	 */
	private void FindPwd() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", username);
		map.put("captcha", authcode);
		map.put("newPwd", password);
		map.put("token", "YOUR_API_TOKEN");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_FindPwd", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String json) {
						try {
							JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
							String successmsg = jo.getString("IsSuccess");
							String ErrorMsg = jo.getString("ErrorMsg");
							if ("true".equals(successmsg)) {
								SimpleHUD.showSuccessMessage(
										FindPwdActivity.this, "密码找回成功");
								// Returns the username under "result" and the new password under
								// "fallout" with result code 2, which reaches a caller only if it
								// started this activity for a result.
								Intent intent = new Intent();
								intent.putExtra("result", username);// 回传 name
								intent.putExtra("fallout", password);
								setResult(2, intent);
								finish();

							} else {
								SimpleHUD.showSuccessMessage(
										FindPwdActivity.this, ErrorMsg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(FindPwdActivity.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Posts the mobile for a check and, when IsSuccess is "true", goes on to sendAuthCode;
	 * otherwise it shows the server's ErrorMsg.
	 */
	private void MobileCheck() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", username);
		map.put("token", "YOUR_API_TOKEN");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString(
				"http://203.0.113.10:4567/LSS.asmx/Customer_MobileCheck", map, new VolleyInterface() {

					@Override
					public void ResponseResult(String json) {
						try {
							JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
							String successmsg = jo.getString("IsSuccess");
							String ErrorMsg = jo.getString("ErrorMsg");
							if ("true".equals(successmsg)) {
								sendAuthCode();

							} else {
								SimpleHUD.showSuccessMessage(
										FindPwdActivity.this, ErrorMsg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(FindPwdActivity.this,
								VolleyErrorHelper.getMessage(volleyError),
								Toast.LENGTH_LONG).show();
					}
				});
	}

}
