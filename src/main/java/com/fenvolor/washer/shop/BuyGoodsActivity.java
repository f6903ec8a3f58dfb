/*
 * Shows one goods item, chosen by the "goodsID" intent extra, and lets the user add a chosen
 * quantity of it to the cart. onCreate reads the stored username, wires the views, then sends the
 * detail request. Both server calls come back through dealWith, which tells them apart by the
 * codes 100 and 200. A null userName means no stored login, and every cart action then opens
 * LoginActivity instead. onResume re-reads the preference so that a login made there is seen on
 * return.
 */
package com.fenvolor.washer.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.fenvolor.washer.entity.GoodsFalse;
import com.fenvolor.washer.entity.Voucher;
import com.fenvolor.washer.view.LoginActivity;
import com.google.gson.Gson;

import info.qualetro.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//商品详情
public class BuyGoodsActivity extends Activity {

    /**
     * Quantity typed by the user; it is set to "1" once the details load and is sent unchanged as
     * the cart "count".
     */
    private EditText goodsCount; //商品数量
    private TextView tvGoodsName, tvGoodsPrice;  //商品名称， 商品价格
    private ImageView goodsImg; //商品图片
    private TextView shuoMing; //说明
    private LinearLayout myCars; //购物车
    private Button btDone; //加入购物车

    /**
     * Id taken from the launching intent; it is sent as "id" in the detail request and as
     * "goodsID" in the cart request.
     */
    private String goodsID;
    /**
     * Stored "username" preference, or null when absent; it is sent as "mobile" when adding to the
     * cart.
     */
    private String userName;
    private ImageLoader mImageLoader; //URL转图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buygoods);

        mImageLoader = new ImageLoader(BuyGoodsActivity.this);

        // 实例化SharedPreferences对象,参数1是存储文件的名称,参数2是文件的打开方式,当文件不存在时，直接创建，如果存在，则直接使用
        SharedPreferences mySharePreferences = getSharedPreferences(
                "userinfo", Activity.MODE_PRIVATE);
        // The null default keeps "not logged in" distinct, which the click handlers and onResume
        // test for.
        userName = mySharePreferences.getString("username", null);

        // Views are looked up before the request is sent, so that dealWith has targets to fill
        // when the detail reply is handled.
        this.initView();
        this.getData();
    }

    private void getData() {
        goodsID = getIntent().getStringExtra("goodsID"); //获取传参
        getGoods();
    }

    //商品详情
    private void getGoods() {
        // Form fields for the detail call. The reply goes to dealWith with code 100, while a
        // network error only shows a toast and leaves the views unfilled.
        Map<String, String> map = new HashMap<>();
        map.put("id", goodsID);
        map.put("token", "123");
        VolleyRequest.getVolley(BuyGoodsActivity.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Goods_Detail", map, new VolleyInterface() {
            @Override
            public void ResponseResult(String response) {
                dealWith(100,response);
            }

            @Override
            public void ResponError(VolleyError error) {
                Toast.makeText(BuyGoodsActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initView() {
        goodsCount = (EditText) this.findViewById(R.id.etGoodsNum);
        tvGoodsName=(TextView) this.findViewById(R.id.chooseName);
        tvGoodsPrice=(TextView)this.findViewById(R.id.goodsPrice);
        shuoMing=(TextView)this.findViewById(R.id.chooseShuoming);
        myCars=(LinearLayout)this.findViewById(R.id.myCars);
        goodsImg=(ImageView)this.findViewById(R.id.chooseImage);
        btDone = (Button) this.findViewById(R.id.btDone);
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the exact text "0" is refused; any other text, the default "1" included,
                // goes on to joinShoppingBus.
                if(!goodsCount.getText().toString().equals("0")){
                    joinShoppingBus();
                }else {
                    Toast.makeText(BuyGoodsActivity.this, "数量至少为1", Toast.LENGTH_LONG).show();
                }
            }
        });

        myCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Without a stored username the cart screen is not opened; login is started
                // instead, with request code 101.
                if(userName==null){
                    Intent userintent = new Intent(BuyGoodsActivity.this, LoginActivity.class);
                    startActivityForResult(userintent, 101);
                }else {
                    Intent i=new Intent(BuyGoodsActivity.this,ShopCarActivity.class);
                    startActivity(i);
                }
            }
        });

        this.findViewById(R.id.bak_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while no name is held, so a name saved during LoginActivity is picked up on
        // return and an existing name is kept.
        if(userName==null){
            // 实例化SharedPreferences对象
            SharedPreferences mySharePreferences = getSharedPreferences(
                    "userinfo", Activity.MODE_PRIVATE);
            userName = mySharePreferences.getString("username", null);
        }
    }

    //加入购物车
    protected void joinShoppingBus() {

        // Same login check as the cart button, because this can be reached before logging in.
        if(userName==null){
            Intent userintent = new Intent(BuyGoodsActivity.this, LoginActivity.class);
            startActivityForResult(userintent, 101);
        }else {
            // The count is sent as the raw text of the field, not parsed, so the server receives
            // exactly what was typed.
            Map<String, String> map = new HashMap<>();
            map.put("goodsID", goodsID);
            map.put("count", goodsCount.getText().toString());
            map.put("mobile", userName);
            map.put("token", "123");
            VolleyRequest.getVolley(BuyGoodsActivity.this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Cart_Add", map, new VolleyInterface() {
                @Override
                public void ResponseResult(String response) {
                    dealWith(200,response);
                }

                @Override
                public void ResponError(VolleyError error) {
                    Toast.makeText(BuyGoodsActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //请求返回处理
    public void dealWith(int whichRequestCode,String response){
        // Code 100 is the detail reply and code 200 the cart-add reply. Both are unwrapped through
        // VolleyUtils.parseXml and read as JSON. "IsSuccess" is compared with the string "true",
        // and on failure "ErrorMsg" is shown.
        switch (whichRequestCode){
           //商品详情返回处理
            case 100:
                // A missing key or a body that is not JSON throws here. The exception is printed
                // and the screen is left as it was, with no message to the user.
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(response));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        JSONObject jos = jo.getJSONObject("Rst");
                        // Resets the quantity to 1 for each loaded item; a Score of "50" shows as
                        // "50积分".
                        goodsCount.setText("1");
                        tvGoodsName.setText(jos.getString("Name"));
                        tvGoodsPrice.setText(jos.getString("Score")+"积分");
                        shuoMing.setText(jos.getString("Comment"));
                        String url=jos.getString("Image");
                        // ImageLoader loads the "Image" URL of the item into goodsImg.
                        mImageLoader.DisplayImage(url,goodsImg);
                    } else {
                        SimpleHUD.showErrorMessage(BuyGoodsActivity.this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 加入购物车
            case 200:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(response));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        SimpleHUD.showSuccessMessage(BuyGoodsActivity.this, "加入成功");
                    } else {
                        SimpleHUD.showErrorMessage(BuyGoodsActivity.this, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Flattens a goods JSON object that holds a nested "Voucher" object into one GoodsFalse. The
     * goods fields are read with getString, so a missing key throws JSONException to the caller.
     * Gson maps the voucher into a Voucher, and its fields are then copied over one by one.
     */
    protected GoodsFalse parseVoucher(JSONObject GoodsVoucher)throws JSONException {
        JSONObject voucher = GoodsVoucher.getJSONObject("Voucher");
        Gson g = new Gson();
        Voucher v = g.fromJson(voucher.toString(), Voucher.class);
        GoodsFalse goodFalse=new GoodsFalse();
        goodFalse.setID(GoodsVoucher.getString("ID"));
        goodFalse.setName(GoodsVoucher.getString("Name"));
        goodFalse.setImage(GoodsVoucher.getString("Image"));
        goodFalse.setComment(GoodsVoucher.getString("Comment"));
        goodFalse.setScore(GoodsVoucher.getString("Score"));
        goodFalse.setCount(GoodsVoucher.getString("Count"));
        goodFalse.setLimitCount(GoodsVoucher.getString("LimitCount"));
        goodFalse.setIsActual(GoodsVoucher.getString("IsActual"));

        goodFalse.setVName(v.getName());
        goodFalse.setCode(v.getCode());
        goodFalse.setVoucherType(v.getVoucherType());
        goodFalse.setValue(v.getValue());
        goodFalse.setExpiryDate(v.getExpiryDate());
        goodFalse.setIsMultiple5(v.getIsMultiple5());
        goodFalse.setIsChange(v.getIsChange());
        goodFalse.setRangeType(v.getRangeType());
        goodFalse.setUseRange(v.getUseRange());
        goodFalse.setRebate(v.getRebate());
        goodFalse.setFullAmount(v.getFullAmount());
        goodFalse.setReduceAmount(v.getReduceAmount());
        goodFalse.setFullCount(v.getFullCount());
        goodFalse.setReduceCount(v.getReduceCount());
        goodFalse.setLowestAmount(v.getLowestAmount());

        return goodFalse;
    }
}
