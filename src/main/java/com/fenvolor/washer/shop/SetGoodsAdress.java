/*
 * Lets the user attach a delivery address and then checks out the cart. The address comes back
 * from AddGoodsAdress through onActivityResult and is shown in info_address. That text is also the
 * only record that an address was chosen, so the checkout button refuses to go on while it is
 * empty. Checkout posts the stored username as mobile to Cart_Checkout and passes the reply to
 * dealWith with code 201. A successful reply closes the screen; a failed one shows the server's
 * ErrorMsg.
 */
package com.fenvolor.washer.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class SetGoodsAdress extends Activity {
    private TextView checkOut;
    private ImageView add_ress;
    private TextView info_address;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setgoodsaddress);
        // The username saved under "userinfo" is sent as the mobile parameter; it falls back to an
        // empty string when nothing is stored.
        userName = getSharedPreferences("userinfo", Activity.MODE_PRIVATE).getString("username", "");
        intiVieW();

    }

    private void intiVieW() {
        info_address = (TextView) findViewById(R.id.info_address);
        checkOut = (TextView) findViewById(R.id.checkOut__tuo);
        add_ress = (ImageView) findViewById(R.id.add_ress);
        setListeners();
    }

    private void setListeners() {
        checkOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The text stays empty until AddGoodsAdress has returned an address, so this
                // blocks checkout without one.
                if (info_address.getText().toString().equals("")) {
                    Toast.makeText(SetGoodsAdress.this, "请添加收货信息", Toast.LENGTH_LONG).show();
                    return;
                }
                checkOutCar();
            }

        });
        findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_ress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult checks before reading the returned
                // address.
                startActivityForResult(new Intent(SetGoodsAdress.this, AddGoodsAdress.class), 1);
            }
        });
    }

    protected void checkOutCar() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", userName);
        map.put("token", "123");
        // The reply arrives later through the callback; a network failure becomes a toast text via
        // VolleyErrorHelper, and dealWith is not called.
        VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.1:6789/LOS.asmx/Cart_Checkout", map,
                new VolleyInterface() {
            @Override
            public void ResponseResult(String json) {
                dealWith(201, json);
            }

            @Override
            public void ResponError(VolleyError volleyError) {

                Toast.makeText(SetGoodsAdress.this, VolleyErrorHelper.getMessage(volleyError),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only code 201 is handled; any other code does nothing. The body goes through
     * VolleyUtils.parseXml before JSON parsing, and success means IsSuccess equals the string
     * "true". A parse failure or a missing key is only printed, so the user sees nothing.
     */
    public void dealWith(int code, String json) {
        switch (code) {

            case 201:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        SimpleHUD.showSuccessMessage(SetGoodsAdress.this, "兑换成功");
                        finish();
                    } else
                        SimpleHUD.showErrorMessage(this, errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from request 1 carries an address; a cancelled or other result leaves
        // the current text as it is. The array is read as name, phone, address at indexes 0 to 2.
        if (requestCode == 1 && resultCode == 2) {
            String[] info = data.getStringArrayExtra("result");
            info_address.setText("姓名:" + info[0] + "\n手机:" + info[1] + "\n地址:" + info[2]);
        }
    }
}
