/*
 * Collects a payment password twice, using two custom keypads, and sends it to the server once
 * both entries match. When the first keypad finishes, it stores the entry, hides the first panel,
 * shows the second, and only then builds the second keypad. That keypad's completion compares the
 * two entries and sets flag. The submit button ignores taps until flag is true. A successful
 * server reply shows a message and closes the screen.
 */
package com.fenvolor.washer.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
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

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetPayPwdActivity extends Activity {
    /**
     * keyboardUtil drives the first entry on layout_input; keyboardUtil1 is only created in
     * setRePayPwd, after the first entry is done.
     */
    private KeyboardUtil keyboardUtil;
    private KeyboardUtil keyboardUtil1;
    private LinearLayout layout_input;
    private LinearLayout layout_input1;
    /**
     * act and ctx both refer to this activity and are set at the top of initView, before either
     * keypad is built with them.
     */
    private Activity act;
    private Context ctx;
    private String mobile;
    /**
     * pwd is the first entry and is the value submitted; pwd1 is the confirmation entry.
     */
    private String pwd;
    private String pwd1;
    /**
     * Set to true only in the branch where the two entries match; submitPayPwd is reached only
     * through this flag.
     */
    private boolean flag = false;
    private TextView subimt;
    private LinearLayout ly1, ly2, ly3, mback;
    public static int isQianBaoPaySuccess = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpaypwd);
        mobile = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", "");
        initView();
    }

    private void initView() {
        // 上下文对象
        ctx = this;
        act = this;

        // 布局对象
        layout_input = (LinearLayout) this.findViewById(R.id.layout_input);
        layout_input1 = (LinearLayout) this.findViewById(R.id.layout_input1);
        ly1 = (LinearLayout) this.findViewById(R.id.setPaypwd_ly1);
        ly2 = (LinearLayout) this.findViewById(R.id.setPaypwd_ly2);
        ly3 = (LinearLayout) this.findViewById(R.id.setpaypwd_ly3);
        mback = (LinearLayout) this.findViewById(R.id.bak_layout);
        subimt = (TextView) this.findViewById(R.id.setpaypwd_submit);

        // 第一次输入密码
        keyboardUtil = new KeyboardUtil(act, ctx, layout_input, new KeyboardUtil.InputFinishListener() {

            @Override
            public void inputHasOver(String onclickStr) {

                // pwd is stored before the second keypad exists, so the later comparison always
                // has a first value to compare against.
                pwd = onclickStr;
                ly1.setVisibility(View.GONE);
                ly2.setVisibility(View.VISIBLE);
                setRePayPwd();
            }
        });
        layout_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so normal handling of the event
                // carries on.
                return false;
            }
        });
        layout_input1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        subimt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps made before a matching second entry are ignored with no message.
                if (flag) {
                    submitPayPwd();
                }

            }
        });
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * 第二次输入密码
     */
    protected void setRePayPwd() {
        keyboardUtil1 = new KeyboardUtil(act, ctx, layout_input1, new KeyboardUtil.InputFinishListener() {

            @Override
            public void inputHasOver(String onclickStr) {
                pwd1 = onclickStr;
                // pwd is non-null here because setRePayPwd is only called from the first keypad's
                // callback, which has already set it.
                if (pwd.equals(pwd1)) {
                    flag = true;
                    // A yellow background marks submit as usable; a mismatch switches it to grey
                    // and shows a notice.
                    subimt.setBackgroundResource(R.drawable.layout_biankuan_bg_yellow);
                } else {
                    subimt.setBackgroundResource(R.drawable.layout_biankuang_bg_grey);
                    SimpleHUD.showInfoMessage(ctx, "您输入的两次密码不一致");
                }

            }
        });
    }

    /**
     * 设置支付密码
     */
    protected void submitPayPwd() {

        // Sends the stored user name as mobile, the first entry as payPwd, and a token; the body
        // of any reply goes to dealWith as status 200.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("payPwd", pwd);
        map.put("token", "633333");
        VolleyRequest.getVolley(SetPayPwdActivity.this).SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Customer_SetPayPwd", map,
                new VolleyInterface() {

                    @Override
                    public void ResponseResult(String result) {
                        dealWith(200, result);

                    }

                    @Override
                    public void ResponError(VolleyError volleyError) {
                        Toast.makeText(SetPayPwdActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * On IsSuccess "true" it shows a success message and finishes; otherwise it shows the server's
     * ErrorMsg. Parse errors are swallowed without any message, so the user stays on this screen.
     */
    private void dealWith(int statusCode, String result) {
        switch (statusCode) {
            case 200:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
                    String IsSuccess = jo.getString("IsSuccess");
                    String ErrorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(IsSuccess)) {
                        SimpleHUD.showSuccessMessage(ctx, "设置密码成功");
                        finish();
                    } else {
                        SimpleHUD.showErrorMessage(ctx, ErrorMsg);
                    }
                } catch (Exception e) {

                }
        }
    }
}
