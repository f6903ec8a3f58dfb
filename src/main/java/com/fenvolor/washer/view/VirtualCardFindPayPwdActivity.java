/*
 * Resets the wallet payment password through an SMS captcha. Tapping the captcha link checks the
 * mobile number, posts a captcha request and starts a countdown that keeps the link disabled for
 * about 60 seconds. Tapping confirm checks the number and the password fields, then posts the
 * reset request. The check helpers return the literal "true" on success or a user-facing message
 * on failure, so callers compare against "true" and toast anything else. Input is copied into
 * shared String fields before each request reads it, and both responses are XML-wrapped JSON
 * carrying IsSuccess and ErrorMsg.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class VirtualCardFindPayPwdActivity extends Activity {


    private EditText mobileed,captchaed,newPwded,renewPwded;
    private LinearLayout back;
    private Button sure;
    /**
     * Trimmed copies of the inputs, refreshed by GetPrame (all four) or ChenkMobile (mobile only);
     * both network methods read these fields, so they must be refreshed before a request is built.
     */
    private String captcha,newPwd,renewPwd,mobile;
    private TextView getcaptcha;
    private TimerTask task;
    /**
     * Seconds left in the captcha countdown; it is reset to 60 before each schedule and read and
     * decremented only inside the UI-thread runnable.
     */
    int time = 60;
    /**
     * A single Timer serves the whole activity; each successful captcha tap schedules a fresh
     * TimerTask on it.
     */
    Timer timer = new Timer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virtualcard_findpaypwd);
        SharedPreferences preferences = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        String username  = preferences.getString("username", null);

        // initView must run before setListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        setListener();
    }

    private void setListener() {
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkPwd();
            }
        });
        getcaptcha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              checkPhone();//发送验证码
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 提交修改支付密码
     */
    protected void checkPwd() {
        String Mobile = ChenkMobile();
        String Pwd = ChenkPwdCaptcha();
        // The mobile result is checked first, so a bad number hides any password error; for
        // example, an empty mobile and an empty captcha toast only the mobile message.
        if(Mobile.equals("true")&&Pwd.equals("true")){
            setVirtualCard_FindPayPwd();
        }else if(Mobile.equals("true")){
            Toast.makeText(this, Pwd, Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, Mobile, Toast.LENGTH_LONG).show();
        }
    }

    private void GetPrame() {
        mobile = mobileed.getText().toString().trim();
        captcha = captchaed.getText().toString().trim();
        newPwd = newPwded.getText().toString().trim();
        renewPwd = renewPwded.getText().toString().trim();
    }

    /**
     * Refreshes all four inputs, then checks captcha, new password, confirmation and equality in
     * that order, returning the first failure; for example, "123" and "124" pass the empty checks
     * and return the mismatch message.
     */
    private String ChenkPwdCaptcha() {
        GetPrame();
        if (captcha.equals("")) {
            return "验证码不能为空";
        } else if (newPwd.equals("")) {
            return "密码不能为空";
        } else if (renewPwd.equals("")) {
            return "请确认密码";
        } else if (!newPwd.equals(renewPwd)) {
            return "请输入同样的密码";
        }
        return "true";
    }

    /**
     * 判断校验手机号
     */
    private String ChenkMobile() {
        // Accepts only an 11-character, all-digit string after trimming; a 10-digit number fails
        // the length check and one with dashes fails the digit check. It also stores the number in
        // mobile, which sendAuthCode sends.
        mobile = mobileed.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            return "手机号码不能为空";
        } else if (!TextUtils.isDigitsOnly(mobile)) {
            return "手机号码必须是数字";
        } else if (mobile.length() != 11) {
            return "手机号码无效";
        }
        return "true";
    }

    /**
     * The captcha request is asynchronous, so on a valid number the countdown starts at once,
     * whatever the server later answers.
     */
    protected void checkPhone() {
        String Mobile = ChenkMobile();
        if (Mobile.equals("true")) {
            sendAuthCode();
            task = new TimerTask() {
                @Override
                public void run() {

                    // TimerTask runs on the Timer's background thread, so the view updates and the
                    // changes to time are posted to the UI thread.
                    runOnUiThread(new Runnable() { // UI thread
                        @Override
                        public void run() {
                            // Starting from 60 with no delay, ticks show "60秒" down to "1秒". On
                            // the 61st tick time is 0, so the link is re-enabled and the task
                            // cancelled, about 60 seconds later.
                            if (time <= 0) {
                                getcaptcha.setEnabled(true);
                                getcaptcha.setText("重取验证码");
                                task.cancel();
                            } else {
                                getcaptcha.setText(time + "秒");
                            }
                            time--;
                        }
                    });
                }
            };
            // Reset before scheduling, so the immediate first tick shows the full count.
            time = 60;
            timer.schedule(task, 0, 1000);
            // Disabling the link blocks repeat taps from sending more requests and scheduling more
            // tasks while the countdown runs.
            getcaptcha.setEnabled(false);
        } else {
            Toast.makeText(this, Mobile, Toast.LENGTH_LONG).show();
        }
    }


    private void initView() {

        mobileed = (EditText) findViewById(R.id.fnt_findpwd_username);
        captchaed = (EditText) findViewById(R.id.fnt_findpwd_user_authcode);
        newPwded = (EditText) findViewById(R.id.fnt_findpwd_user_password);
        renewPwded = (EditText) findViewById(R.id.fnt_findpwd_user_confirm_password);
        sure = (Button) findViewById(R.id.fnt_findpwd_button_findcode);
        getcaptcha = (TextView) findViewById(R.id.fnt_find_auchcode_tv);
        back = (LinearLayout) findViewById(R.id.bak_layout);

    }


    /**
     * 修改支付密码网络处理
     */
    private void setVirtualCard_FindPayPwd() {
        // The parameters are built from freshly read fields rather than the values cached during
        // checking.
        GetPrame();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("newPwd", newPwd);
        params.put("token", "YOUR_API_TOKEN");
        VolleyRequest.getVolley(VirtualCardFindPayPwdActivity.this).SendVolleyPostJsonString(
                "http://203.0.113.10:4567/LSS.asmx/Customer_FindPayPwd", params, new VolleyInterface() {
                    @Override
                    public void ResponseResult(String clothResult) {
                        try {
                            // VolleyUtils.parseXml unwraps the body into a JSON string. A missing
                            // IsSuccess or ErrorMsg key throws, and the catch below only logs it,
                            // so the user sees no message.
                            JSONObject jo = new JSONObject(VolleyUtils.parseXml(clothResult));
                            String successmsg = jo.getString("IsSuccess");
                            String ErrorMsg = jo.getString("ErrorMsg");

                            // Only the exact string "true" counts as success; on success the
                            // screen closes after the toast.
                            if ("true".equals(successmsg)) {
                                String rst="钱包支付密码设置成功";

                                Toast.makeText(VirtualCardFindPayPwdActivity.this, rst, Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                            } else {
                                Toast.makeText(VirtualCardFindPayPwdActivity.this, ErrorMsg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void ResponError(VolleyError error) {
                        Toast.makeText(VirtualCardFindPayPwdActivity.this, VolleyErrorHelper.getMessage(error),
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void sendAuthCode() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("token", "YOUR_API_TOKEN");
        VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Customer_SendCaptcha", params,
                new VolleyInterface() {
                    @Override
                    public void ResponseResult(String resultStr) {

                        try {
                            // Parsed the same way as the reset response; a parse failure is only
                            // logged.
                            JSONObject jo = new JSONObject(VolleyUtils.parseXml(resultStr));
                            String successmsg = jo.getString("IsSuccess");
                            String ErrorMsg = jo.getString("ErrorMsg");

                            if ("true".equals(successmsg)) {
                                String rst="验证码发送成功，请注意查收";
                                SimpleHUD.showSuccessMessage(VirtualCardFindPayPwdActivity.this, rst);
                            } else {
                                SimpleHUD.showSuccessMessage(VirtualCardFindPayPwdActivity.this, ErrorMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void ResponError(VolleyError error) {
                        Toast.makeText(VirtualCardFindPayPwdActivity.this, VolleyErrorHelper.getMessage(error),
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 fills the new-password field and request 101 the confirmation field, both
        // only when the result code is 100; a null or empty "result" extra leaves the field
        // unchanged.
        if (requestCode==100&&resultCode==100) {
            String getpwd=data.getStringExtra("result");
            if (getpwd!=null&&!"".equals(getpwd)) {

                newPwded.setText(getpwd);
            }
        }
        if (requestCode==101&&resultCode==100) {
            String getpwd=data.getStringExtra("result");
            if (getpwd!=null&&!"".equals(getpwd)) {

                renewPwded.setText(getpwd);
            }
        }
    }
}
