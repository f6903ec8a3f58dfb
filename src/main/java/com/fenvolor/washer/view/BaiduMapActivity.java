/*
 * Lets the user pick an address on a Baidu map and returns it to the calling screen with result
 * code 2006. onCreate builds the views and the two search engines in setview, then inSddress reads
 * the falg extra to choose a start: center on a passed address, geocode a passed string, or start
 * the location client. Camera moves, long presses, geocode replies and picks from the fuzzy-search
 * screen lead to reverse geocodes or to getNearbySearch, whose POI results fill the list. Tapping
 * a row sends back address, name and a {latitude, longitude} array. The fields dizhi, name and
 * type2 carry state from one asynchronous callback to the next and are reset once consumed.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.fenvolor.washer.Adapter.BaiduAddressListAdapter;
import com.fenvolor.washer.Adapter.PoiSearchAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.UserAddressList;

import info.qualetro.simplehud.SimpleHUD;

import java.util.List;

/**
 * 百度地图
 */
public class BaiduMapActivity extends Activity implements OnClickListener,
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

	
	/**
	 * Map widget whose lifecycle is forwarded from onResume, onPause and onDestroy; it is looked
	 * up in setview before any other map call.
	 */
	MapView mMapView = null;
	
	/**
	 * Shared by forward and reverse lookups; both replies arrive asynchronously in this activity's
	 * listener methods. It is created in setview after the map listeners are installed, which
	 * works because those listeners only fire later.
	 */
	GeoCoder mSearch = null;
	
	private BaiduMap mBaiduMap = null;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	
	private boolean mIsExcute;
	/**定位客户端*/
	private LocationClient mLocationClient;
	private MyLocationListener mLocationListener;
	/**
	 * True until the first accepted location fix has been stored in the userinfo preferences. Once
	 * false, the locate button reads those stored coordinates instead of restarting the client.
	 */
	private boolean isFirstIn = true;
	/** 初始城市*/
	private String names ="";
    /**
     * Last target point: the latest accepted location fix or the point picked on the fuzzy-search
     * screen. It is reverse-geocoded instead of the map center when type2 is "1".
     */
    private LatLng ltLng;
    
    private Button mButtont;
    private ListView mListView;
    
    private TextView mTextView;
    private TextView mHint;
    private EditText address_edit;
    private EditText mEditText;
    private LinearLayout mNo_list;
    private LinearLayout mModify;
    BaiduAddressListAdapter adapter;
    private PoiSearch mPoiSearch;	// 搜索相关
    private PoiSearchAdapter aAdapter;
    
    
    /**
     * Coordinates of the latest geocode, reverse-geocode or location fix; innit passes them on as
     * a two-element array.
     */
    private double mLatitude;
	private double mLongitude;
	
	private LinearLayout mImgBack;
	/**
	 * Address text carried from a fuzzy-search pick or a tapped POI into the next geocode or
	 * reverse-geocode reply, which displays it and then empties it.
	 */
	private String dizhi = "";
	/**
	 * Place name paired with dizhi; it is shown only when dizhi is also non-empty, and is cleared
	 * with it.
	 */
	private String name = "";
	/**
	 * Mode extra from the launching intent. equals is called on it directly in inSddress and
	 * onStop, so the launcher must supply it.
	 */
	private String falg;
	private String mCity;
	private String shurudizhi;
	private LinearLayout listlayout;
	private ImageView mImgFind;
	private RelativeLayout mRelayou;
	private ImageView mImgZhxing;
    private TextView mImgClear;
    private TextView mQueDing;
	private String type ="0";
	/**
	 * Set to "1" when the fuzzy-search screen returns a pick. The next finished map move then
	 * reverse-geocodes ltLng instead of the map center and resets this flag to "0".
	 */
	private String type2 ="0";
	/**
	 * Default keyword for nearby POI searches when no address text is pending.
	 */
	private String near  ="写字楼";
	private boolean mIsLongPressed;
	private SharedPreferences userlatLng;

    long lastDownTime ;
    float lastx;
    float lasty;
	
	/**
	 * The window feature is requested before setContentView, because the platform rejects that
	 * request once content has been set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidumap_activity);
		// setview has to run before inSddress. The listView, Deliver and location branches use
		// mBaiduMap, mSearch, mTextView and address_edit, which are only assigned there.
		setview();//控件的获取和初始化
		inSddress();
	
	}

	/**
	 * 初始化城市和要搜索的信息
	 * 
	 */
	private void inSddress() {
		
		// Each falg value picks one start-up path. A value matching none of the branches leaves
		// the map at the default zoom, with no search or location request.
		Intent intent =getIntent();
		falg = intent.getStringExtra("falg");
		String name = intent.getStringExtra("name");
		/**
		 * listView  携带值     
		 */
		System.out.println("获得Str是："+name);
		if(falg.equals("listView")){
		   // In this mode the name extra holds a serialized UserAddressList rather than a string.
		   UserAddressList dd = (UserAddressList) intent.getSerializableExtra("name");	
		   String addre = dd.getName();
		   // pointY is used as latitude and pointX as longitude: pointY "39.9" and pointX "116.4"
		   // give LatLng(39.9, 116.4). Double.valueOf throws NumberFormatException on a
		   // non-numeric string.
		   LatLng latLng = new LatLng(Double.valueOf(dd.getPointY()), Double.valueOf(dd.getPointX()));
		   MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		   getNearbySearch(latLng, addre);
		   mBaiduMap.animateMapStatus(msu);
		   mTextView.setText(addre);
		   address_edit.setText(addre);
		   
		 
        /**
         * 携带城市过来的    List携带
         */
		}else if(falg.equals("list")){
			// The city name is kept in names; the location listener later checks the resolved
			// address text against it.
			names = intent.getStringExtra("name");
			/**
			 * 初始化定位
			 */
		  initLocationClient();
		  mLocationClient.start();
		 System.out.println("地图界面获得list的城市是："+names);
		 /**
	  	   *  下单携带字符串
	  	   */ 
		}else if(falg.equals("Deliver")){
			// Empty text skips the lookup. Otherwise the reply in onGetGeoCodeResult places the
			// marker and, with dizhi and name still empty, searches nearby places.
			if(!name.equals("")){
				mTextView.setText(name);
				String str2 = mTextView.getText().toString();
				System.out.println("-----------h获得的地址是%"+str2);
				mSearch.geocode(new GeoCodeOption().city("中国").address(str2));
			
			}
	}else if(falg.equals("Addaddress")){
		
		initLocationClient();
		if(!mLocationClient.isStarted()){
				mLocationClient.start();
		}
		
	}else if (falg.equals("1")) {
	      // Same as the list path: names holds the city, and the location client is started to
	      // obtain a fix.
	      names = intent.getStringExtra("name");
		  initLocationClient();
		  mLocationClient.start();
	   }
	
	}

	/**
	 * 初始化BDLocation定位
	 */
	private void initLocationClient() {
		// 初始化 定位
				mLocationClient = new LocationClient(this);
				// 设置定位监听
				mLocationListener = new MyLocationListener();
				// Each call builds a new client and listener and overwrites both fields. A client
				// started earlier has to be stopped by the caller first, as the locate button
				// does.
				mLocationClient.registerLocationListener(mLocationListener);
				
				LocationClientOption option = new LocationClientOption();
				option.setCoorType("bd09LL");// 返回的定位结果是百度经纬度,默认值gcj02
				option.setIsNeedAddress(true);
				option.setOpenGps(true);
				// 3600000 ms is one hour, so after the first fix a running client reports at most
				// hourly.
				option.setScanSpan(3600000);// 设置发起定位请求的间隔时间为3600000ms
				mLocationClient.setLocOption(option);
	}



	
	private void setview() {
		/**
		 * 简单控件
		 */
		mListView =findViewById(R.id.fnt_ambitus_listview);
		mHint =findViewById(R.id.fnt_tishi_info);
		mModify =findViewById(R.id.fnt_baidu_clear);
		mNo_list =findViewById(R.id.fnt_mohu_no_list);
		
		
		listlayout =findViewById(R.id.fnt_address_layout_all);
		mImgZhxing =findViewById(R.id.image_find_center);//图片定位  在中心点
		/**
		 * 确定按钮
		 */
		mQueDing =findViewById(R.id.fnt_tv_queding_tv);
		// Confirm requires the room/building entry. On success it hides the edit fields and shows
		// the label with both parts joined.
		mQueDing.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String ss = address_edit.getText().toString();
				String men =mEditText.getText().toString();
				if(TextUtils.isEmpty(men)){
					SimpleHUD.showErrorMessage(BaiduMapActivity.this, "请输入区/楼/门牌号");
				}else {
					mHint.setVisibility(View.GONE);
					mEditText.setVisibility(View.GONE);
					mQueDing.setVisibility(View.GONE);
					address_edit.setVisibility(View.GONE);
					
					mTextView.setVisibility(View.VISIBLE);
						
					mButtont.setVisibility(View.VISIBLE);
					// The parts are joined with no separator: "Main Rd" and "3-201" display as
					// "Main Rd3-201".
					mTextView.setText(ss+mEditText.getText().toString());
					
				}
			}
		});
		/**
		 * 修改按钮
		 */
		mImgClear =findViewById(R.id.fnt_tv_xiugai);
		// Modify reopens both edit fields and the confirm button and hides itself.
		mImgClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHint.setVisibility(View.GONE);
				address_edit.setVisibility(View.VISIBLE);
				mImgClear.setVisibility(View.GONE);
				mQueDing.setVisibility(View.VISIBLE);
				mEditText.setVisibility(View.VISIBLE);
			}
		});
		//定位当前位置
	mImgFind =findViewById(R.id.image_find_site);
	mImgFind.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Until a first fix has been saved, pressing locate starts a fresh location client
			// instead of reading stored coordinates; the one before it is stopped.
			if(isFirstIn){
				if(mLocationClient != null){
					mLocationClient.stop();
				}
                initLocationClient();
				mLocationClient.start();
				
			}
			if(!isFirstIn){
				
				// This branch runs only after the listener has stored a fix and cleared isFirstIn,
				// so both keys are present. The map is cleared and re-centered without a new
				// location request.
				String Latitude = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("Latitude",
						null);
				String Longitude = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("Longitude",
						null);
				getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("address",
						null);
			
				Double sLatitude = Double.valueOf(Latitude);
				Double sLongitude = Double.valueOf(Longitude);
				
				mBaiduMap.clear();
				LatLng latLng = new LatLng(sLatitude,sLongitude);
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(msu);
				
			}
		}
	});
	
/**
 * 初始化 地图
 */
		mMapView = (MapView) findViewById(R.id.bmap_View);
		mBaiduMap = mMapView.getMap();
		
		// A long press drops the existing overlays and reverse-geocodes the pressed point; the
		// reply redraws the marker and refreshes the nearby list.
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			
			@Override
			public void onMapLongClick(final LatLng LatLng) {
				  mBaiduMap.clear();
				  mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(LatLng));
			}
		});
		
		//地图点击时间监听
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				}
		});
		/*******
		 * 地图搜索引擎
		 ************/
		mSearch = GeoCoder.newInstance();
		// Geocode and POI replies are dispatched to this activity's OnGetGeoCoderResultListener
		// and OnGetPoiSearchResultListener methods.
		mSearch.setOnGetGeoCodeResultListener(this);

		// 通过关键字查找
		mPoiSearch = PoiSearch.newInstance();// 初始化城市搜索模块，注册搜索事件监听

		mPoiSearch.setOnGetPoiSearchResultListener(this);

	
		/**
		 * 地图上控件的 隐藏  可以是  比例尺  缩放控件   定位图标  等等
		 */		
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(true);
		
		/**
		 * 设置地图缩放的大小
		 */
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		// Zoom level 18 is applied once at start-up. The later newLatLng updates move only the
		// target and keep the zoom.
		mBaiduMap.setMapStatus(msu);
		
		mButtont = (Button) findViewById(R.id.fnt_but_address);
		mButtont.setOnClickListener(this);

		mTextView = (TextView) findViewById(R.id.fnt_address_text);
		// Tapping the address label opens the fuzzy-search screen, the same as the address button.
		mTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				            innit();
			}
		});
		address_edit =(EditText) findViewById(R.id.fnt_address_edittext);
		mEditText = (EditText) findViewById(R.id.fnt_address_edt);//区/楼/门牌号输入框
		mEditText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		
		mImgBack = (LinearLayout) findViewById(R.id.bak_layout);// 返回
		mImgBack.setOnClickListener(this);
		
		// Every finished map move ends in a reverse geocode. The label and edit field are emptied
		// first, so stale text is not shown while the reply is pending.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            //地图状态改变开始
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
                 System.out.println("地图在在移动呢   已经在监听了1"+arg0.toString());
			}
			
			//地图状态改变结束
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				System.out.println("地图在在移动呢   已经在监听了2"+mapStatus.toString());
				//放在这个设置改变后的经度和维度
				final LatLng ptCenter = mBaiduMap.getMapStatus().target;
				//每次都清空
			    mTextView.setText("");
		        address_edit.setText("");
                // 反Geo搜索
		        
		        if(type2.equals("1")){
		        	// After a fuzzy-search pick, the chosen point ltLng is looked up instead of
		        	// the current center. The flag is then consumed, so later moves use the center
		        	// again.
		        	mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ltLng));
		        	 type2 ="0";	
		        }else{
				
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		        }
			}
			//地图状态改变中
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				System.out.println("地图在在移动呢   已经在监听了3"+arg0.toString());
			}
			});
	}


	/**
	 * 模糊查询界面
	 */
	private void innit(){
		// Passes the city in names and the current {mLatitude, mLongitude} to the fuzzy-search
		// screen; its answer comes back in onActivityResult.
		double [] dou= {mLatitude,mLongitude};
		Intent intent =new Intent();
		/**
		 * names  传进来的城市名称
		 */
		intent.putExtra("city", names);
		intent.putExtra("ltLng", dou);
		intent.setClass(BaiduMapActivity.this, MoHuChaxunActivity.class);
		
		// Request code 2004 is not checked on return; onActivityResult branches only on result
		// codes 2007 and 2005.
		startActivityForResult(intent, 2004);
		
		
	}
	@Override
	protected void onDestroy() {
		// Releases the map and the geocoder. The location client exists only in the modes that
		// created it, hence the null check.
		super.onDestroy();
		//释放地图
           mMapView.onDestroy();		
           
           //释放地址搜索对象
           mSearch.destroy();
           //查询必须关闭location
           if(mLocationClient != null){
      		mLocationClient.unRegisterLocationListener(mLocationListener);
      		mLocationClient.stop();
      	   }
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();            
		// The my-location layer is enabled while the screen is visible and disabled again in
		// onStop.
		mBaiduMap.setMyLocationEnabled(true);
	}

	/**
	 * Only the Addaddress and list modes stop the client here; mLocationClient is non-null in both
	 * because inSddress created it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 停止在前台定位
		mBaiduMap.setMyLocationEnabled(false);
		//查询必须关闭location
        if(falg.equals("Addaddress") || falg.equals("list")){
   		mLocationClient.stop();
   	   }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 暂停地图
		mMapView.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bak_layout:
			//反回键
			finish();
			break;
		case R.id.fnt_but_address:
			//模糊查询
			innit();
	        
		default:
			break;
		}
	}

	/**
	 * 校验详细地址后返回数据
	 * 
	 */
	private void getadd(String mdizhi ,String add,double [] dou) {
			// Only add is checked for emptiness; mdizhi is the value that gets returned.
			if(TextUtils.isEmpty(add)){
				SimpleHUD.showErrorMessage(BaiduMapActivity.this, "请输入详细地址");
				}else{
				//将数据返回上一个界面
				getaddress(mdizhi,dou);
			}			
	}

	/**
	 * 将地址传递到 上一个界面
	 * 
	 * @param strdizhi
	 *            将地址传回去
	 */
	private void getaddress(String strdizhi ,double [] dou) {
        System.out.println("返回之前的地址是："+dizhi);
        System.out.println("返回之前的地址Strdizhi是："+strdizhi);
		// Returns the address under the key result and the coordinates under latLng, with code
		// 2006, then closes.
		Intent intent = new Intent();
		intent.putExtra("result", strdizhi);
		intent.putExtra("latLng", dou);
		
		
		setResult(2006, intent);
		finish();
	}
    
	/**
	 * Handles geocode requests from inSddress and from the location listener's other-city branch.
	 * On success it replaces all overlays with one draggable marker at the resolved point and pans
	 * there.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		System.out.println("进入编码器里面了");
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {

			SimpleHUD.showErrorMessage(BaiduMapActivity.this, "抱歉，未能找到结果");

		
		}else {
			mBaiduMap.clear();
			mImgZhxing.setVisibility(View.VISIBLE);
			// 获取解析的 经纬度
			mLatitude = result.getLocation().latitude;
			mLongitude = result.getLocation().longitude;
			
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka_a);
		    LatLng point = new LatLng(mLatitude, mLongitude);
		    OverlayOptions option =new MarkerOptions().position(point).icon(bitmap).draggable(true);
			mBaiduMap.addOverlay(option);
			
			MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(result.getLocation());
			mBaiduMap.animateMapStatus(status);
			
			// Both set: show address plus name. Address only: show it. Neither: search places near
			// the geocoded point using the default keyword near.
			if(!dizhi.equals("") && !name.equals("")){
				// dizhi "12 Park Rd" and name "Tower B" show "12 Park RdTower B". Both are then
				// cleared, so the next reply falls through to the nearby search.
				mTextView.setText(dizhi+name);
				address_edit.setText(dizhi+name);
				dizhi = "";
				name = "";
			}else if(!dizhi.equals("") && name.equals("")){
				mTextView.setText(dizhi);
				address_edit.setText(dizhi);
				dizhi = "";
				
			}else{
			/**	搜索附近商圈	 */
			getNearbySearch(point,near);
			}
			
			System.out.println("获得的经度" + mLatitude + "hhhhhhhhhhhhhhhhhh"
					+ "获得的维度" + mLongitude);
			
			}
	}
	
	/**
	 * 反地理编码返回
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Handles reverse geocodes from long presses and finished map moves. A null or failed
		// result hides the list and shows the empty-state layout.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {

			Toast.makeText(BaiduMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			mListView.setVisibility(View.GONE);
			mNo_list.setVisibility(View.VISIBLE);
			
		} else if(result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){
			mListView.setVisibility(View.GONE);
			mNo_list.setVisibility(View.VISIBLE);
			
		}else{		
			  mBaiduMap.clear();
			  mImgZhxing.setVisibility(View.VISIBLE);
			// 获取反解析的 经纬度
			mLatitude = result.getLocation().latitude;
			mLongitude = result.getLocation().longitude;
			 LatLng point = new LatLng(mLatitude, mLongitude);
				// 添加一个覆盖物 
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka_a);
				OverlayOptions option =new MarkerOptions().position(point).icon(bitmap).draggable(true);
				mBaiduMap.addOverlay(option);
				// 设置地图的显示为当前的 经纬度的 坐标		
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
				// Unlike the geocode reply, the case with both fields set shows only name here,
				// not dizhi plus name.
				if(!dizhi.equals("") && !name.equals("")){
					mTextView.setText(name);
					address_edit.setText(name);
				    dizhi = "";
					name = "";
				}else if(!dizhi.equals("") && name.equals("")){
					mTextView.setText(dizhi);
					address_edit.setText(dizhi);
					dizhi = "";
				
				}else{
				
		String hh = result.getBusinessCircle();
		System.out.println("获得的商业圈是："+hh);
		 ReverseGeoCodeResult.AddressComponent dd = result.getAddressDetail();
		 System.out.println("获得的详细信息是："
				   	+dd.province+dd.city+dd.district
					 +dd.street+dd.streetNumber);
		 
		 // 分别获取 搜索关键字和位置 是模糊搜索  还是  地址编码
		 String keyword;
		 LatLng searchLatLng;
		 
		// With type2 "1", the pending dizhi is the keyword searched around the picked point ltLng.
		// Otherwise the default keyword near is searched around the resolved location.
		if(type2.equals("1")){
			keyword = dizhi;
			searchLatLng= ltLng;
		}else{

			keyword = near;
			searchLatLng =new LatLng(result.getLocation().latitude,result.getLocation().longitude);

		}
		System.out.println("获得是getPoiList().get(0).name.toString()："+keyword);
		    // A missing keyword, including the literal text "null", shows the empty state instead
		    // of searching.
		    if(keyword == null || keyword.equals("") || keyword.equals("null")){
		   	mListView.setVisibility(View.GONE);
		   	mNo_list.setVisibility(View.VISIBLE);
			}else{
			mListView.setVisibility(View.VISIBLE);
			mNo_list.setVisibility(View.GONE);
			//搜索附近商圈
			getNearbySearch(searchLatLng,keyword);
		}
				}
		}

	}
	/**
	 * 下单搜索地址2  附近商圈
	 * @param ltLng 搜索中心点
	 * @param name 搜索关键字
	 */
	private void getNearbySearch(LatLng ltLng,String name) {
	// The search is asynchronous and its results arrive in onGetPoiResult. It covers 2000 m around
	// the point, nearest first, with up to 50 results in one page.
	mPoiSearch.searchNearby(
			new PoiNearbySearchOption()
			.keyword(name)
			.sortType(PoiSortType.distance_from_near_to_far)
			.location(ltLng)
			.radius(2000)
			.pageCapacity(50));
	}
	
	/**
	 * 模糊搜索出来的数据
	 */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   	// Result 2007 brings back a fuzzy-search pick. Result 2005 forwards the fuzzy screen's own
   	// answer straight to the caller.
   	super.onActivityResult(requestCode, resultCode, data);
   	/**
   	 * 模糊搜索携带的数据
   	 */
   	if(resultCode ==2007){
   		// For code 2007, data must carry an address extra, because it is read without a null
   		// check.
   		UserAddressList dd = (UserAddressList) data.getSerializableExtra("address");
   		dizhi = dd.getName();

		type ="1";//type 模糊搜索的 标志
		type2 ="1";//type 模糊搜索的 标志
		
		System.out.println("返回来的地址信息是："+dizhi);
		
		System.out.println("返回来的地址信息座标是："+ "dd.getPointY()"+dd.getPointY()
			+"\n" + "返回来的地址信息座标是："+"dd.getPointX()"+dd.getPointX());
		//获得地址 改变后的经纬度
		ltLng =new LatLng(Double.valueOf(dd.getPointY()),Double.valueOf(dd.getPointX()));	
				
				
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ltLng);
		// When this pan finishes, the map-status callback sees type2 "1" and reverse-geocodes
		// ltLng; that reply then shows dizhi.
		mBaiduMap.animateMapStatus(msu);
		
		//搜索附近商圈
		getNearbySearch(ltLng,near);
   		}
   	
   	
	   /** 	
   	 * 下单界面的无匹配地图的返回界面
   	 */
   	if(resultCode ==2005){
   			// Forwards name, address and the {lat, lng} array unchanged under code 2006 and
   			// closes. The caller receives the same extras as from a POI tap.
   			if(data!=null){
   				String name =	data.getStringExtra("name");//地址名称
   				String address =data.getStringExtra("address");
   				
			    double[] ltLng = data.getDoubleArrayExtra("ltLng");
				Intent intent = new Intent();
				intent.putExtra("address", address);
				intent.putExtra("name", name);
				intent.putExtra("ltLng", ltLng);
				setResult(2006, intent);
				finish();
   		}		
       }
   	}

	/**
	 * 商业圈搜索
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	/**
	 * Not-found and empty results return silently and keep whatever list is already shown. Other
	 * error codes fall through without any change.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			//搜索结果为空
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> ppp = result.getAllPoi();
			if(ppp == null || ppp.size()==0){
				//搜索结果为空
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
					// 搜索词有歧义
				}
				return;
			}
			// Each pass installs a fresh adapter over the whole list ppp and the same click
			// handler, so after the loop one adapter shows every POI.
			for (PoiInfo poiInfo : ppp) {
				Log.i("yxx", "==1=poi===城市：" + poiInfo.city+"名字："+poiInfo.name+"地址："+poiInfo.address);
				String city = poiInfo.city;
				Log.i("yxx", "搜索到的城市："+city+"/n"+poiInfo.address);
				listlayout.setVisibility(View.VISIBLE);
				aAdapter = new PoiSearchAdapter(BaiduMapActivity.this, ppp,"0");
				mListView.setAdapter(aAdapter);
			
				mListView.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A tapped row is returned at once with code 2006: its address, its name
						// and a {latitude, longitude} array from the POI's location.
						PoiInfo poi =aAdapter.getItem(position);
						String city = poi.city;
						dizhi = poi.address;
						name = poi.name;
						type ="0";
						 double mLatitude   =  poi.location.latitude;
						 double mLongitude  =  poi.location.longitude;
						 
						 double [] dou= {mLatitude,mLongitude};
						
						 Intent intent =new Intent();
						 intent.putExtra("address", dizhi);
						 intent.putExtra("name", name);
						 intent.putExtra("ltLng", dou);
						 setResult(2006, intent);
						 finish();
					}
				});
			}
		}

	}

	 /**
     * 监听的数据
     *
     */
    class MyLocationListener implements BDLocationListener {
        /**
         * A null city is taken as missing location permission. Otherwise the fix is accepted only
         * when no city was passed in or the address text contains it. A fix in another city
         * geocodes the passed city name instead.
         */
        @Override
        public void onReceiveLocation(BDLocation Location) {
            //返回定位结果

        	mCity = Location.getCity();//获得定位的城市名
        
        	if(mCity != null){
        		
        	String StrAddress = Location.getAddrStr();
        	String StrA =Location.getAddrStr();//获得详细信息
        	
        	String getCountry = Location.getCountry();
        	String getDistrict= Location.getDistrict();
        	String Street= Location.getStreet();// 街道
        	Location.getBuildingName();
        	Location.getLocationDescribe();
        	
        	System.out.println("获得的地址是："+StrAddress);
        	System.out.println("获得的getCountry是："+getCountry);
        	System.out.println("获得的getDistrict是："+getDistrict);
        	System.out.println("获得的Street是："+Street);
        	System.out.println("获得的Location.getProvince()是："+Location.getProvince());
        	
        	System.out.println("获得的地址StrA是："+StrA);
        	System.out.println("获得的地址Location.getBuildingName()是："+Location.getBuildingName());
        	System.out.println("获得的地址Location.getLocationDescribe()是："+Location.getLocationDescribe());
        	
			// With no address text, no marker or list is attempted; only the network message is
			// shown.
			if(StrAddress ==null){
        		mImgZhxing.setVisibility(View.GONE);
        		//数据没有的时候 就不要 让他查找列表了
        		Toast.makeText(BaiduMapActivity.this, "您的网络似乎不能正常连接！", Toast.LENGTH_LONG).show();
        		
        		
        	
        	}else if(!names.equals("")&& !StrAddress.contains(names)){
        		// For example, names "CityA" with an address that mentions only CityB: the pin is
        		// hidden, and geocoding names moves the map to CityA, whose reply runs the nearby
        		// search.
        		mImgZhxing.setVisibility(View.GONE);
        		/**
        		 * 定位地址不在传入的城市内  按传入的城市名进行地理编码
        		 */
        	mSearch.geocode(new GeoCodeOption().address(names).city("中国"));
        	System.out.println("进入其他城市定位了");
        	}else{
        		mImgZhxing.setVisibility(View.VISIBLE);
        		MyLocationData data = new MyLocationData.Builder()
        		.accuracy(1.0f)//准确度
        		.latitude(Location.getLatitude())
        		.longitude(Location.getLongitude()).build();
        		
        		// Feeds the fix to the my-location layer, which is drawn with the marker icon set
        		// just below.
        		mBaiduMap.setMyLocationData(data);//把数据传递进去、
        		//设置自定义图标
        		MyLocationConfiguration cogfig = new MyLocationConfiguration(
        				MyLocationConfiguration.LocationMode.NORMAL,//模式
        				true,
        				BitmapDescriptorFactory.fromResource(R.drawable.icon_marka_a)
        				);
        		mBaiduMap.setMyLocationConfigeration(cogfig);
        		
        		mLatitude = Location.getLatitude();
        	    mLongitude = Location.getLongitude();
        	    
        	  //获得地址 改变后的经纬度
    			ltLng =new LatLng(mLatitude,mLongitude);	
        	    
        	    
        	    //使用mapStatusUpdateFactory
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ltLng);
                
                mBaiduMap.animateMapStatus(msu);
                
                // Each accepted fix re-centers the map and reloads the nearby list with the
                // default keyword.
                getNearbySearch(ltLng,near);
        	    
        		// Only the first accepted fix is saved to the userinfo preferences, as strings;
        		// the locate button parses them back with Double.valueOf.
        		if(isFirstIn){
        			
                    userlatLng = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        			SharedPreferences.Editor editor = userlatLng.edit();
        			editor.putString("Latitude", String.valueOf(mLatitude));
        		    editor.putString("Longitude", String.valueOf(mLongitude));
        			editor.putString("address", Location.getAddrStr());
        			editor.commit();
        			isFirstIn  = false;
        		
        		}
        		
        	}
        	
        }else{
        			
        	SimpleHUD.showErrorMessage(BaiduMapActivity.this ,"请开启您的定位权限！某些功能不能正常使用");
        }
        	

        }

    }
    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view there is no
     * window token to pass, so it returns early.
     */
    public void inputclose(){
		InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// 没有获得焦点的控件时无需隐藏键盘
		if (focus == null) {
			return;
		}
		im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

 
}
