/*
 * Lets the user choose an address and returns it to the caller: result code 2005 for a map POI, or
 * 2007 for a saved address. It starts from the "city" and "ltLng" extras and runs a 2 km nearby
 * POI search. Typing in the field runs a city-wide keyword search instead, and both searches fill
 * mListV2 in onGetPoiResult. Pressing the clear button loads the user's saved addresses from the
 * server into mListV1 through getaddress, dealWith and setaddress. At most one of mListV1, mListV2
 * and the no-address view is visible at a time, and each path switches the other two off.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.fenvolor.washer.Adapter.BaiduAddressListAdapter;
import com.fenvolor.washer.Adapter.PoiSearchAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.utlis.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoHuChaxunActivity extends Activity implements OnGetPoiSearchResultListener {

    private EditText mEditText;
    private ImageView mImageBack;
    private ImageView mImageView;

    private ListView mListV1;
    private ListView mListV2;
    private PoiSearchAdapter aAdapter;
    BaiduAddressListAdapter adapter;

    private LinearLayout mNoAddress;
    /**
     * This list is shared with the saved-address adapter; getaddress clears it and dealWith
     * refills it.
     */
    private ArrayList<UserAddressList> userinfo = new ArrayList<UserAddressList>();
    private String userName;
    private ArrayList<NameValuePair> params;


    /**
     * This is "1" while showing nearby results and becomes "2" on the first text change, staying
     * "2" from then on; it is passed to PoiSearchAdapter with each result set.
     */
    private String type = "1";

    //定位
    private LatLng latLng;
    private String mCity;

    //检索对象
    private PoiSearch mPoiSearch;
    private double[] ltLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mohu_chaxun_activity);
        super.onCreate(savedInstanceState);

        type = "1";
        Intent intent = getIntent();
        mCity = intent.getStringExtra("city");
        // The array must hold the latitude at index 0 and the longitude at index 1; if the extra
        // is missing, the next line throws.
        ltLng = intent.getDoubleArrayExtra("ltLng");
        latLng = new LatLng(ltLng[0], ltLng[1]);

        System.out.println("模糊查询获得的城市是：" + mCity);

        // 读取登录的手机号
        SharedPreferences spf = getSharedPreferences("userinfo", MODE_PRIVATE);
        // This is null if no username was ever stored, and it is then sent as the "mobile"
        // parameter.
        userName = spf.getString("username", null);

        // setView must come first because it creates mPoiSearch and the list views that
        // getNearbySearch uses.
        setView();
        getNearbySearch(latLng, "写字楼/园");


    }

    /**
     * 发起范围检索，按经纬度设定中心点 *
     */
    private void getNearbySearch(LatLng center, String name) {
        mListV2.setVisibility(View.VISIBLE);
        mListV1.setVisibility(View.GONE);
        // The search uses a 2000 m radius, sorts nearest first and asks for one page of up to 50
        // results, which arrive in onGetPoiResult.
        mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(name).sortType(PoiSortType.distance_from_near_to_far).location(center).radius(2000)
                .pageCapacity(50));
    }

    private void getaddress() {
        // The progress dialog opened here is closed either in ResponError or in the finally block
        // of dealWith, so every response path closes it.
        Tools.showProgressDialog(this, "亲……正在刷新地址请稍候!");
        userinfo.clear();

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        //查询地址列表
        final Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", userName);
        // The request body holds only the stored mobile number and a fixed token value.
        map.put("token", "123");
        String url = "http://203.0.113.10:6789/LOS.asmx/Place_Get";
        VolleyRequest.getVolley(this).SendVolleyPostJsonString(url, map, new VolleyInterface() {
            @Override
            public void ResponseResult(String Result) {
                // Every successful response is passed on with code 200, the only case dealWith
                // handles.
                dealWith(200, Result);
            }

            @Override
            public void ResponError(VolleyError error) {
                Tools.closeProgressDialog();
                Toast.makeText(MoHuChaxunActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();

            }
        });

    }

    private void dealWith(int code, String Result) {
        switch (code) {
            case 200:
                try {
                    // The response text goes through VolleyUtils.parseXml and is then read as
                    // JSON. It must contain IsSuccess and ErrorMsg, and on success an Rst array;
                    // any missing key throws a JSONException, which the catch below logs.
                    String result = VolleyUtils.parseXml(Result);
                    JSONObject jsonObject = new JSONObject(result);
                    String IsSuccess = jsonObject.getString("IsSuccess");
                    String ErrorMsg = jsonObject.getString("ErrorMsg");
                    // IsSuccess is compared as text, so only the exact string "true" counts as
                    // success.
                    if ("true".equals(IsSuccess)) {
                        JSONArray ja = jsonObject.getJSONArray("Rst");
                        Gson g = new Gson();
                        Type ty = new TypeToken<List<UserAddressList>>() {
                        }.getType();
                        List<UserAddressList> result1 = new ArrayList<UserAddressList>();
                        result1 = g.fromJson(ja.toString(), ty);
                        // Each parsed entry is copied into a new UserAddressList with its final
                        // flag set to false.
                        for (UserAddressList u : result1) {
                            // 获取用户的地址列表
                            userinfo.add(new UserAddressList(u.getID(), u.getName(), u.getPointX(), u.getPointY(),
                                    u.getLastUsedTime(), u.getCreateDate(), false));
                        }
                    } else {
                        SimpleHUD.showErrorMessage(MoHuChaxunActivity.this, ErrorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs on success, on server-reported failure and on parse exceptions
                    // alike, so the dialog always closes and the list is rebuilt, and it may be
                    // empty.
                    Tools.closeProgressDialog();
                    setaddress();
                }
                break;
        }
    }

    private void setaddress() {
        // A new adapter is built over the shared userinfo list on every refresh.
        adapter = new BaiduAddressListAdapter(MoHuChaxunActivity.this, userinfo);
        mListV1.setAdapter(adapter);
        mListV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserAddressList item = (UserAddressList) adapter.getItem(position);
                String address = item.getName();
                mEditText.setText(address);
                Intent intent = new Intent();
                intent.putExtra("address", item);
                // Result code 2007 marks a saved-address choice, and the whole UserAddressList
                // item is sent back in the "address" extra.
                MoHuChaxunActivity.this.setResult(2007, intent);
                MoHuChaxunActivity.this.finish();
                System.out.println("点击的item位置的信息是：" + address);
            }
        });
    }

    private void setView() {
        mNoAddress = (LinearLayout) findViewById(R.id.fnt_mohu_no_list);

        mEditText = (EditText) findViewById(R.id.fnt_address_mohu_edt);
        mEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the field switches back to the POI list only when it already contains
                // text.
                if (!mEditText.getText().toString().equals("")) {
                    mListV1.setVisibility(View.GONE);
                    mListV2.setVisibility(View.VISIBLE);
                    mNoAddress.setVisibility(View.GONE);
                }
            }
        });
        mImageBack = (ImageView) findViewById(R.id.fnt_address_mohu_back);
        mImageBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageView = (ImageView) findViewById(R.id.fnt_mohu_clear);
        mImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged first, which starts an empty-keyword city
                // search and sets type to "2". The check below is then always true, so the
                // saved-address list is shown and fetched.
                mEditText.setText("");
                if (mEditText.getText().toString().equals("")) {
                    mListV1.setVisibility(View.VISIBLE);
                    mListV2.setVisibility(View.GONE);
                    mNoAddress.setVisibility(View.GONE);
                    getaddress();
                }
            }
        });

        // The listeners above read these fields only when they fire, so assigning the list views
        // after them is fine.
        mListV1 = (ListView) findViewById(R.id.fnt_mohu_list_01);
        mListV2 = (ListView) findViewById(R.id.fnt_mohu_list_02);

        // 创建检索对象
        mPoiSearch = PoiSearch.newInstance();
        //注册监听函数
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mListV1.setVisibility(View.GONE);
                mListV2.setVisibility(View.VISIBLE);
                mNoAddress.setVisibility(View.GONE);
                System.out.println("输入的是：" + s);
                type = "2";
                // Every keystroke starts a new city search with up to 50 results, and whichever
                // callback arrives last decides what mListV2 shows.
                mPoiSearch.searchInCity((new PoiCitySearchOption()).city(mCity).keyword(s.toString()).pageCapacity(50));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Detail results are only logged, and nothing on screen changes on success.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MoHuChaxunActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else {
            Log.i("yxx", "==2=poi===" + result.getName() + ": " + result.getAddress());
        }

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or RESULT_NOT_FOUND shows a toast and leaves the current lists as they
        // are.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(MoHuChaxunActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            List<PoiInfo> ppp = result.getAllPoi();
            // After the loop this holds the city of the last POI only, and that one value decides
            // whether the whole list is shown.
            String city = null;
            if (ppp == null || ppp.size() == 0) {
                return;
            }
            for (PoiInfo poiInfo : ppp) {
                Log.i("yxx", "==1=poi===城市：" + poiInfo.city + "名字：" + poiInfo.name + "地址：" + poiInfo.address);
                city = poiInfo.city;
                Log.i("yxx", "搜索到的城市：" + city);
            }
            // If the last POI's city name contains mCity, for example when it is mCity followed by
            // a suffix, the results are shown. Otherwise the no-address view replaces both lists,
            // even when earlier POIs are in the right city.
            if (!city.contains(mCity)) {
                mListV1.setVisibility(View.GONE);
                mListV2.setVisibility(View.GONE);
                mNoAddress.setVisibility(View.VISIBLE);
            } else {
                aAdapter = new PoiSearchAdapter(this, ppp, type);
                mListV2.setAdapter(aAdapter);
                mListV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        PoiInfo poi = aAdapter.getItem(position);
                        String address = poi.address;
                        String city = poi.city;
                        String name = poi.name;
                        double mLatitude = poi.location.latitude;
                        double mLongitude = poi.location.longitude;
                        // Latitude comes first, matching the layout of the incoming ltLng extra.
                        double[] dou = new double[]{mLatitude, mLongitude};
                        mEditText.setText(address);
                        mListV2.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.putExtra("address", address);
                        intent.putExtra("name", name);
                        intent.putExtra("ltLng", dou);
                        // Result code 2005 marks a POI choice and returns the address, the name
                        // and the coordinates.
                        MoHuChaxunActivity.this.setResult(2005, intent);
                        MoHuChaxunActivity.this.finish();
                        System.out.println("点击item进入获得地址：" + poi.address);
                    }
                });
            }
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            Toast.makeText(MoHuChaxunActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
        }
    }
}
