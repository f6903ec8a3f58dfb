/*
 * Shows one shop's details and location from the ShopInfo passed in the "mShopInfo" extra.
 * onCreate reads that extra, then setView fills the text views, builds a five-icon action grid and
 * sets up the map, and setListener then wires the message button and grid clicks. The map is
 * zoomed to level 15, and a reverse geocode of the shop's coordinates is started; its callback
 * places a single marker and centres the map on it. The lifecycle methods pass each event on to
 * the MapView, and onDestroy also releases the GeoCoder.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.utlis.MakePhone;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenDianlActivity extends Activity implements OnGetGeoCoderResultListener {
    private ShopInfo mShopInfo;
    private TextView mTitle;

    private ImageView mImg;
    private TextView TlowestPrice;
    private TextView TVname;
    private TextView TVaddress;
    private TextView TVphone;
    private TextView TVtime;

    private TextView TLiuYan;
    private TextView TCallPhone;

    private GridView mGridView;
    private SimpleAdapter adapter;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private GeoCoder mSearch;
    /**
     * The order of these drawables fixes grid positions 0 to 4, and onItemClick branches on those
     * positions, so reordering this array changes which action each icon starts.
     */
    public static int[] men_img = {R.drawable.men_lian, R.drawable.men_yan, R.drawable.men_hui, R.drawable.men_bao,
            R.drawable.men_dong};
    /**
     * Each row is a one-entry map from the key "iocn" to a drawable id, which is the shape
     * SimpleAdapter expects.
     */
    ArrayList<Map<String, Object>> data_list;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.me_youhui_activity);

        findViewById(R.id.bak_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every later method dereferences mShopInfo, so the screen can only be opened with this
        // extra present.
        mShopInfo = (ShopInfo) getIntent().getSerializableExtra("mShopInfo");

        // setView must run first because it assigns TLiuYan and mGridView, which setListener
        // attaches listeners to.
        setView();
        setListener();
    }

    private void setGridView() {
        data_list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < men_img.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The key must match the from array below; SimpleAdapter binds an Integer value to an
            // ImageView as an image resource id.
            map.put("iocn", men_img[i]);
            data_list.add(map);
        }

        int[] to = {R.id.mendian_but};
        String[] from = {"iocn"};
        adapter = new SimpleAdapter(this, data_list, R.layout.mendian_but_item, from, to);
        mGridView.setAdapter(adapter);
    }

    private void setListener() {
        // 点击 留言
        TLiuYan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ID", mShopInfo.getID());
                intent.setClass(MenDianlActivity.this, LiuYanActivity.class);
                startActivityForResult(intent, 10011);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 asks to confirm a call, 1 opens the message screen with the shop ID,
                // 2 does nothing, 3 opens BaoDianActivity with articleType "2", and 4 opens
                // HuodongTuijianActivity.
                if (position == 0) {
                    final AlertDialog Dialog =
                            MakePhone.showMakePhone(MenDianlActivity.this, R.layout.makephone, mShopInfo.getPhone());
                    Dialog.show();
                    // ACTION_CALL dials straight away without the system dialer's confirmation, so
                    // this dialog is the user's only confirmation; the intent needs the CALL_PHONE
                    // permission.
                    Dialog.findViewById(R.id.fnt_updata_ok).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.CALL");
                            intent.setData(Uri.parse("tel:" + mShopInfo.getPhone()));
                            startActivity(intent);
                            Dialog.dismiss();
                        }
                    });
                } else if (position == 1) {
                    startActivity(new Intent(MenDianlActivity.this, LiuYanActivity.class).putExtra("ID", mShopInfo.getID()));
                } else if (position == 2) {
                    // 该位置无操作
                } else if (position == 3) {

                    Intent intent = new Intent(MenDianlActivity.this, BaoDianActivity.class);
                    intent.putExtra("title", "洗衣宝典");
                    intent.putExtra("articleType", "2");
                    startActivity(intent);
                } else if (position == 4) {
                    startActivity(new Intent(MenDianlActivity.this, HuodongTuijianActivity.class));
                }
            }
        });
    }

    private void setView() {

        mImg = (ImageView) findViewById(R.id.fnt_mendian_logo);

        mGridView = (GridView) findViewById(R.id.fnt_mendian_submit);
        setGridView();

        // 按门店类型显示 logo
        if (mShopInfo.getType().equals("0")) {
            mImg.setBackgroundResource(R.drawable.fnt_logo);
        } else if (mShopInfo.getType().equals("1")) {
            mImg.setBackgroundResource(R.drawable.mnl_logo);
        }

        TlowestPrice = (TextView) findViewById(R.id.fnt_mendian_tvLowestPrice);
        // 最低消费额为 0 时显示上门费，否则提示订单未满金额时收取上门费。单位：元
        if (mShopInfo.getLowestPrice().equals("0")) {
            TlowestPrice.setText("最低消费额：" + mShopInfo.getLowestPrice() + "元  , 上门费：" + mShopInfo.getPostPrice() + "元");
        } else {
            TlowestPrice.setText("提      示：订单未满" + mShopInfo.getLowestPrice() + "元，将收取上门费" + mShopInfo.getPostPrice() + "元");
        }


        TVname = (TextView) findViewById(R.id.fnt_mendian_tvName);
        TVname.setText(mShopInfo.getName());

        TVaddress = (TextView) findViewById(R.id.fnt_mendian_tvComment);
        TVaddress.setText("地址：" + mShopInfo.getAddress());

        TVphone = (TextView) findViewById(R.id.fnt_mendian_tvscore);
        TVphone.setText("电话：" + mShopInfo.getPhone());

        TVtime = (TextView) findViewById(R.id.fnt_mendian_tvshijian);
        // Opening and closing times must contain a space with a time after it, so a value whose
        // second token is 08:30:00 shows as 08:30 and the seconds are dropped; a value with no
        // space throws ArrayIndexOutOfBoundsException.
        final String[] open = mShopInfo.getOpenTime().split(" ");
        final String[] close = mShopInfo.getCloseTime().split(" ");
        final String[] start = open[1].split(":");
        final String[] end = close[1].split(":");
        TVtime.setText("营业时间：" + start[0] + ":" + start[1] + " - " + end[0] + ":" + end[1]);

        TLiuYan = (TextView) findViewById(R.id.fnt_mendian_message);

        TCallPhone = (TextView) findViewById(R.id.fnt_mendian_contact);
        TCallPhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog Dialog =
                        MakePhone.showMakePhone(MenDianlActivity.this, R.layout.makephone, mShopInfo.getPhone());
                Dialog.show();
                Dialog.findViewById(R.id.fnt_updata_ok).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + mShopInfo.getPhone()));
                        startActivity(intent);
                        Dialog.dismiss();
                    }
                });
            }
        });

        mMapView = (MapView) findViewById(R.id.fnt_mendian_bmap_View);
        // 获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 初始化地图检索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Only a reverse geocode is requested in this class, so the map is drawn from
        // onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
        // 不显示地图缩放控件
        mMapView.showZoomControls(false);
        // 比例尺
        mMapView.showScaleControl(true);

        // 缩放级别
        float zoomLevel = 15;
        // The zoom is set once here; the later recentre uses newLatLng, which moves the centre but
        // keeps this zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.setMapStatus(msu);

        String PointX = mShopInfo.getPointX();
        String PointY = mShopInfo.getPointY();
        // PointY holds the latitude and PointX the longitude; a null or non-numeric value throws
        // here, before the search starts.
        double Latitude = Double.valueOf(PointY);
        double Longitude = Double.valueOf(PointX);


        LatLng latLng = new LatLng(Latitude, Longitude);
        // The search runs asynchronously, so the marker appears only when the callback arrives,
        // and until then the map shows its default centre at zoom 15.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle event passed to it so it can pause and resume its
        // rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Destroying the GeoCoder releases the search object, so no result callback runs after
        // this.
        mSearch.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            SimpleHUD.showErrorMessage(MenDianlActivity.this, "抱歉，未能找到结果");
            return;
        } else {
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka_a)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure a toast is shown and the map keeps its default view; clear() on success
        // removes any earlier marker so only one marker stays on the map.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MenDianlActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        } else {
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }
}
