/*
 * Lets the user pick a city from a fixed list and returns it to the caller, while showing the city
 * found by Baidu location. The caller's current choice arrives as the city extra and is shown as
 * the selected city. Choosing a row finishes with result code 1007 and the city name in the city
 * extra. The back area finishes with code 1006 and no city. The location client starts in SetView
 * and is stopped in onDestroy.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenvolor.washer.Adapter.CitySearchAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.CityListEntity;
import com.fenvolor.washer.utlis.CityList;

import java.util.List;

/**
 * 城市选择列表
 */
public class WxCityListActivity extends Activity {

    private ListView mListView;
    private RelativeLayout mBack;
    private CitySearchAdapter Cityadapter;//ListView的适配器
    private List<CityListEntity> city_list;//城市列表
    private LocationClient mLocationClient;//百度定位类
    private MyLocationListener mMyLocationListener;
    private TextView mTextView,mHava_Name;//mTextView定位城市，mHava_Name已经选择的城市名称
    private String mCity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxcity_list);
        // The extra is cast to String, so the caller must pass a String or nothing; a null or
        // empty value shows as 未设置.
        mCity = (String)getIntent().getSerializableExtra("city");
        //获得城市列表
        city_list = CityList.CityList();
        SetView();
    }

    //初始化控件和事件
    private void SetView() {
        mTextView = (TextView)findViewById(R.id.fnt_Loation_Name);
        mHava_Name = (TextView)findViewById(R.id.fnt_Hava_Name);
        mListView = (ListView)findViewById(R.id.fnt_City_Name);
        mTextView.setText("定位中……");
        // Locating starts before the list is set up. Results arrive later through
        // MyLocationListener and replace the 定位中…… text.
        initLocationClient();//百度定位
        //判断是否获取到城市
        mHava_Name.setText((mCity != null && !mCity.equals("")) ? mCity : "未设置");
        //返回事件
        mBack = (RelativeLayout)findViewById(R.id.fnt_address_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Code 1006 tells the caller nothing was chosen, so its intent carries no city.
                setResult(1006, intent);
                finish();
            }
        });
        //城市列表适配器
        Cityadapter = new CitySearchAdapter(this,city_list);
        mListView.setAdapter(Cityadapter);
        //点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityListEntity ss = Cityadapter.getItem(position);
                String city = ss.getCity_name();
                System.out.println("获得的城市mListView是："+city);
                Intent intent = new Intent();
                intent.putExtra("city", city);
                // Code 1007 signals a choice, with the tapped entry's city name in the city extra.
                setResult(1007, intent);
                finish();
            }
        });
    }

    //启动定位
    private void initLocationClient() {
        mLocationClient = new LocationClient(this);
        mMyLocationListener = new MyLocationListener();
        //在管理对象中注册定位监听器
        mLocationClient.registerLocationListener(mMyLocationListener);
        //创建LocationClientOption对象存放定位参数
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09LL");//使用百度经纬度坐标系
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//打开gps定位
        option.setScanSpan(3600000);//扫描间隔 毫秒，大于等于1000有效 1小时更新定位信息
        //设置定位参数
        mLocationClient.setLocOption(option);
        //实现定位
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and stops the client, so no further location updates reach this
        // activity's views.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
    }


    //接受百度监听事件的返回
    class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            String mlocation_city = location.getCity();
            // A null or empty city name shows as 无.
            mTextView.setText((mlocation_city != null && !mlocation_city.equals("")) ? mlocation_city : "无");
        }
    }


}
