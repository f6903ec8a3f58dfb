/*
 * Shows one goods item passed in the "goods" extra (its name, score price, comment and image) and
 * lets the user add a quantity of it to the cart. Both adding to the cart and opening the cart
 * need a login: with no stored user name they launch LoginActivity with request code 102. onResume
 * reads the stored name again, so a name saved during login is used on return. Adding posts the
 * goods ID, the quantity text and the user name, and handles the reply inline.
 */
package com.fenvolor.washer.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.fenvolor.washer.entity.Goods;
import com.fenvolor.washer.view.LoginActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description:购买商品
 */
public class BuyGoods extends Activity {
    private EditText goodsCount;
    private TextView tvGoodsName, tvGoodsPrice, shuoMing;
    private LinearLayout myCars;
    private ImageView goodsImg;
    private Button btDone;
    /**
     * Read from the intent in getData; initView dereferences it straight away, so the caller must
     * supply the extra.
     */
    private Goods goods;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buygoods);
        // The image loader is created first because initView uses it to show the goods image.
        mImageLoader = new ImageLoader(this);
        // getData must run before initView, which reads both goods and userName.
        getData();
        initView();
    }

    private void getData() {
        userName = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", "");
        goods = (Goods) getIntent().getSerializableExtra("goods");
    }

    private void initView() {
        goodsCount = (EditText) findViewById(R.id.etGoodsNum);
        tvGoodsName = (TextView) findViewById(R.id.chooseName);
        tvGoodsPrice = (TextView) findViewById(R.id.goodsPrice);
        shuoMing = (TextView) findViewById(R.id.chooseShuoming);
        myCars = (LinearLayout) findViewById(R.id.myCars);
        goodsImg = (ImageView) findViewById(R.id.chooseImage);
        btDone = (Button) findViewById(R.id.btDone);
        goodsCount.setText("1");
        tvGoodsName.setText(goods.getName());
        // The price is shown as the goods score followed by a points suffix.
        tvGoodsPrice.setText(goods.getScore() + "积分");
        shuoMing.setText(goods.getComment());
        String url = goods.getImage();
        mImageLoader.DisplayImage(url, goodsImg);
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the exact text "0" is rejected here; any other content is passed on and
                // sent as the count.
                if (!goodsCount.getText().toString().equals("0")) {
                    joinShoppingBus();
                } else {
                    Toast.makeText(BuyGoods.this, "数量至少为1", Toast.LENGTH_LONG).show();
                }
            }
        });
        myCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty user name means nobody is logged in, so login is opened instead of the
                // cart.
                if (userName.equals("")) {
                    startActivityForResult(new Intent(BuyGoods.this, LoginActivity.class), 102);
                } else {
                    Intent i = new Intent(BuyGoods.this, ShopCarActivity.class);
                    startActivity(i);
                }
            }
        });
        findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BuyGoods.this.finish();
            }
        });
    }

    private ImageLoader mImageLoader;

    @Override
    protected void onResume() {
        super.onResume();
        // The name is re-read only while it is empty, which covers coming back from LoginActivity
        // after a successful login.
        if (userName.equals("")) {
            userName = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", "");
        }
    }

    protected void joinShoppingBus() {//加入购物车
        // Checked again because the add button can be tapped before any login has happened.
        if (userName.equals("")) {
            startActivityForResult(new Intent(BuyGoods.this, LoginActivity.class), 102);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("goodsID", goods.getID());
            // The quantity is sent as the raw text from the field.
            map.put("count", goodsCount.getText().toString());
            map.put("mobile", userName);
            map.put("token", "123");
            VolleyRequest.getVolley(BuyGoods.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Cart_Add", map,
                    new VolleyInterface() {
                        @Override
                        public void ResponseResult(String result) {
                            // The reply is handled here rather than in a separate method; on
                            // success a message is shown and the screen stays open so more can be
                            // added.
                            try {
                                JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
                                String isSuccess = jo.getString("IsSuccess");
                                String errorMsg = jo.getString("ErrorMsg");
                                if ("true".equals(isSuccess)) {
                                    SimpleHUD.showSuccessMessage(BuyGoods.this, "加入成功");
                                } else {
                                    SimpleHUD.showErrorMessage(BuyGoods.this, errorMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void ResponError(VolleyError volleyError) {
                            Toast.makeText(BuyGoods.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }
}
