/*
 * Shows a form for a shipping contact (name, phone and address), checks it, and posts it to the
 * server together with the stored user name. On success, the three entered values go back to the
 * caller as a String array with result code 2, and the screen closes. The values read on the
 * submit tap are kept in fields so that the response handler can return exactly what was sent.
 */
package com.fenvolor.washer.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

/**
 * @description: 添加收货地址
 */
public class AddGoodsAdress extends Activity {
    private EditText name, phone, address;
    private TextView sure;
    private EditText[] ets;
    /**
     * mName, mPhone and mAddress are filled on each submit tap and read again in dealWith to build
     * the result; userName is the stored login name.
     */
    private String mName, mPhone, mAddress, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgoodsaddress);
        // userName is an empty string when no login name has been stored.
        userName = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", "");
        intiVieW();
    }

    private void intiVieW() {
        sure = (TextView) findViewById(R.id.sure_s);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        address = (EditText) findViewById(R.id.address);
        ets = new EditText[]{name, phone, address};
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The fields are read on every tap, so edits made after a
                                        // rejected attempt are picked up.
                                        mName = name.getText().toString();
                                        mPhone = phone.getText().toString();
                                        mAddress = address.getText().toString();
                                        // The checks run in order and only the first failure is
                                        // shown. For example, "1380013800" (ten digits) passes the
                                        // empty and digits checks but fails the length check.
                                        if (TextUtils.isEmpty(mName)) {
                                            SimpleHUD.showErrorMessage(AddGoodsAdress.this, "姓名不能为空");
                                        } else if (TextUtils.isEmpty(mPhone)) {
                                            SimpleHUD.showErrorMessage(AddGoodsAdress.this, "手机不能为空");
                                        } else if (TextUtils.isEmpty(mAddress)) {
                                            SimpleHUD.showErrorMessage(AddGoodsAdress.this, "地址不能为空");
                                        } else if (!TextUtils.isDigitsOnly(mPhone)) {
                                            SimpleHUD.showErrorMessage(AddGoodsAdress.this, "手机号码 必须是数字");
                                        } else if (mPhone.length() != 11) {
                                            SimpleHUD.showErrorMessage(AddGoodsAdress.this, "手机号码无效");
                                        } else {
                                            setUserInfo(mName, mPhone, mAddress);
                                        }
                                    }

                                    // Declared inside the listener; its parameters shadow the
                                    // fields but carry the same values.
                                    private void setUserInfo(String mName, String mPhone, String mAddress) {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("expressName", mName);
                                        map.put("expressMobile", mPhone);
                                        map.put("expressAddress", mAddress);
                                        // The user's own login name goes under "mobile", separate
                                        // from the contact number sent as expressMobile.
                                        map.put("mobile", userName);
                                        map.put("token", "123");
                                        VolleyRequest.getVolley(AddGoodsAdress.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Cart_SetExpress", map,
                                                new VolleyInterface() {
                                                    @Override
                                                    public void ResponseResult(String result) {
                                                        dealWith(200, result);
                                                    }

                                                    @Override
                                                    public void ResponError(VolleyError volleyError) {
                                                        Toast.makeText(AddGoodsAdress.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
                                                    }
                                                });

                                    }
                                }

        );
    }

    /**
     * Only status 200 is handled. Success returns the values; failure shows the server's ErrorMsg
     * and keeps the form open.
     */
    public void dealWith(int statusCode, String result) {
        switch (statusCode) {
            case 200:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        // The order is name, phone, address; the caller reads the "result" extra
                        // as a String array.
                        String[] info = new String[]{mName, mPhone, mAddress};
                        Intent intent = new Intent();
                        intent.putExtra("result", info);
                        setResult(2, intent);
                        finish();
                    } else {
                        SimpleHUD.showErrorMessage(this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
