/*
 * Shows the shops passed in the Intent as list cards. Each card has the shop's details and a small
 * Baidu map with a marker on the shop. How many shops are shown depends on the list size and on
 * whether any shop has type "1". Every MapView bound by the adapter is collected in a set so that
 * all of them can be destroyed together with the activity.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.fenvolor.washer.Adapter.CommonAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推送详细列表页面
 *
 */
public class TuiSongDetailActivity extends Activity{
	private ListView mListView;/**列表信息*/
	private DetailAdapter adapter;/**列表的适配器*/
	private List<ShopInfo> slist;
	private LinearLayout mBack;/**返回按钮*/
	private UserAddressList  mAddressInfo;
	/**
	 * A set, so a MapView that conver binds more than once is still stored and destroyed only
	 * once.
	 */
	private Set<MapView> maps = new HashSet<MapView>();/**列表中的地图*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK has to be initialised before any MapView is inflated, so this comes before
		// setContentView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_tuisong_shop);
		initView();//初始化试图
		setListener();//设置各种监听事件
	}
	private void initView(){
		mBack = (LinearLayout)findViewById(R.id.bak_layout);
		mListView = (ListView)findViewById(R.id.detail_shop_list);
		slist = new ArrayList<ShopInfo>();
		mAddressInfo = (UserAddressList)getIntent().getSerializableExtra("addressInfo");
		slist = (List<ShopInfo>) getIntent().getSerializableExtra("list");
		// With no shops, no adapter is set and the list stays empty.
		if (slist==null||slist.size()==0) {
			return;
		}
		// Selection rules: one shop is shown as is; with two, both are shown if either has type
		// "1", otherwise only the first; with three or more, the first two if any has type "1",
		// otherwise only the first. For example, types [0, 0, 1] show the first two shops.
		if (slist.size()==1) {//如果显示的店铺数为1个
			adapter = new DetailAdapter(TuiSongDetailActivity.this,slist,R.layout.detail_item);
			mListView.setAdapter(adapter);
		}else if (slist.size()==2){//如果显示数量为2个
			if (checkIsHasMNL(slist)) {
				adapter = new DetailAdapter(TuiSongDetailActivity.this,slist,R.layout.detail_item);
				mListView.setAdapter(adapter);
			}else{//只显示第一个店铺
				List<ShopInfo> l= new ArrayList<ShopInfo>();
				l.add(slist.get(0));
				adapter = new DetailAdapter(TuiSongDetailActivity.this,l,R.layout.detail_item);
				mListView.setAdapter(adapter);
			}
		}else {//如果展示的数量为3个及以上
			if (checkIsHasMNL(slist)) {//如果包含名牌店
				List<ShopInfo> mll = new ArrayList<ShopInfo>();
				mll.add(slist.get(0));
				mll.add(slist.get(1));
				adapter = new DetailAdapter(TuiSongDetailActivity.this,mll,R.layout.detail_item);
				mListView.setAdapter(adapter);
				
			}else {//如果不包含名牌店
				List<ShopInfo> mll1 = new ArrayList<ShopInfo>();
				mll1.add(slist.get(0));
				adapter = new DetailAdapter(TuiSongDetailActivity.this,mll1,R.layout.detail_item);
				mListView.setAdapter(adapter);
				
			}
	}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each MapView must get onDestroy along with the activity, so every one collected by
		// conver is destroyed here.
		for (MapView map : maps) {
			map.onDestroy();
		}
	}
	private void setListener(){
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 判断所有的店铺信息中是否存在名牌店
	 */
	protected boolean checkIsHasMNL(List<ShopInfo> sl) {
		boolean isHas = false;
		for (ShopInfo s:sl) {
			// Every shop's type must be non-null; the loop checks the whole list and does not stop
			// at the first match.
			if (s.getType().equals("1")) {
				isHas=true;
			}
		}
		return isHas;
	}
	/**
	 * 推送详细内容的适配器
	 */
	public class DetailAdapter extends CommonAdapter<ShopInfo>{


		public DetailAdapter(Context context, List<ShopInfo> dates,
				int layoutId) {
			super(context, dates, layoutId);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void conver(ViewHolder holder, ShopInfo mShopInfo) {
			// Type "0" and type "1" get different logos; any other value leaves the logo's
			// background unchanged.
			if (mShopInfo.getType().equals("0")) {
				((ImageView)holder.getView(R.id.fnt_mendian_logo)).setBackgroundResource(R.drawable.fnt_logo);
			}else if (mShopInfo.getType().equals("1")) {
				((ImageView)holder.getView(R.id.fnt_mendian_logo)).setBackgroundResource(R.drawable.mnl_logo);
			}
			// A lowest price of "0" shows the minimum spend and the visit fee; any other value
			// shows that orders below that amount pay the visit fee.
			if(mShopInfo.getLowestPrice().equals("0")){
				holder.setText(R.id.fnt_mendian_tvLowestPrice, "最低消费额："+mShopInfo.getLowestPrice()+ "元  , " + "上门费：" + mShopInfo.getPostPrice()+ "元");
			}else{
				holder.setText(R.id.fnt_mendian_tvLowestPrice, "提      示：订单未满" + mShopInfo.getLowestPrice() + "元，将收取上门费" + mShopInfo.getPostPrice() + "元");
			}
			holder.setText(R.id.fnt_mendian_tvName, mShopInfo.getName());
			holder.setText(R.id.fnt_mendian_tvComment, "地址：" + mShopInfo.getAddress());
			holder.setText(R.id.fnt_mendian_tvscore,"电话：" + mShopInfo.getPhone());
			// Open and close times are expected as a date and a time separated by a space; a value
			// with no space makes the index 1 below throw.
			String[] open = (mShopInfo.getOpenTime()).split(" ");
			String[] close = (mShopInfo.getCloseTime()).split(" ");
			// Only hours and minutes are kept, so "<date> 08:30:00" is shown as 08:30.
			String[] start = open[1].split(":");
			String[] end = close[1].split(":");
			holder.setText(R.id.fnt_mendian_tvshijian,"营业时间：" + start[0] + ":" + start[1]+ " - " + end[0] + ":" + end[1]);
			//获取经纬度信息
			double Latitude = Double.valueOf(mShopInfo.getPointY());// 体验店的纬度
			// PointY is used as the latitude and PointX as the longitude; a non-numeric value
			// throws a NumberFormatException.
			double Longitude = Double.valueOf(mShopInfo.getPointX());// 体验店的经度
			//定义Map
			MapView map= (MapView)holder.getView(R.id.item_map);
			// Registered here so that onDestroy can release this map later.
			maps.add(map);
			map.showZoomControls(false);
			map.showScaleControl(false);
			//获取管理地图的对象
			BaiduMap mBaiduMap = map.getMap();
			//通过获取到的mBaiduMap得到地图设置模式对象
			UiSettings mSettings = mBaiduMap.getUiSettings();
			//设置可以滚动
			mSettings.setScrollGesturesEnabled(true);
			//禁用全部手势
			mSettings.setAllGesturesEnabled(false);
			//清除地图上所有的覆盖物
			mBaiduMap.clear();
			//通过经纬度信息得到LanLng
			LatLng latLng = new LatLng(Latitude,Longitude);
			//去到BitmapDescriptor的对象
			BitmapDescriptor bs = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
			//获取marker的Option设计Marker显示的Icon以及显示的位置
			MarkerOptions op = new MarkerOptions().position(latLng).icon(bs);
			//设置地图状态，比如地图移动到那个位置，地图缩放多大等等
			MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16f).build();
			//设置传输的MapStatus
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			//将Option传入，创建Maker
			mBaiduMap.addOverlay(op);
			//将地图设置到指定的位置
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
		
	}
}
