/*
 * Runs the home screen: a timed ad banner, a strip of service icons, the device location, the
 * user's delivery address, the shops that serve it, and the screens for ordering and vouchers.
 * Every Volley request ends in dealWith, keyed by an int code, which updates shared fields such as
 * woAddress, tLatitude/tLongitude, mAddressList and slist. A location fix overwrites those
 * coordinates and, for a logged-in user, fetches saved addresses, which in turn fetches the
 * matching shops. onResume picks one refresh path from the login state, the IsAddress flag and the
 * static network flags on MainActivity and NetState, and onActivityResult feeds results from child
 * screens back into the same fields. A single-thread scheduler moves the banner on every four
 * seconds through mHandler, so the page change itself runs on the main thread.
 */
package com.fenvolor.washer.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenvolor.washer.MainActivity;
import com.fenvolor.washer.R;
import com.fenvolor.washer.changecity.ChangeCityActivity;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.AD2Entity;
import com.fenvolor.washer.entity.ServiceEntivity;
import com.fenvolor.washer.entity.ShopInfo;
import com.fenvolor.washer.entity.TuiShopInfo;
import com.fenvolor.washer.entity.UserAddressList;
import com.fenvolor.washer.network.NetState;
import com.fenvolor.washer.utlis.BaseTools;
import com.fenvolor.washer.utlis.ColumnHorizontalScrollView;
import com.fenvolor.washer.utlis.Const;
import com.fenvolor.washer.utlis.GuideView;
import com.fenvolor.washer.utlis.StoreData;
import com.fenvolor.washer.view.AddaddressActivity;
import com.fenvolor.washer.view.AddressActivity;
import com.fenvolor.washer.view.GaiyiActivity2;
import com.fenvolor.washer.view.IntroduceActivity;
import com.fenvolor.washer.view.LEDActivity;
import com.fenvolor.washer.view.LoginActivity;
import com.fenvolor.washer.view.MakeOrderActivity;
import com.fenvolor.washer.view.MoreShopActivity;
import com.fenvolor.washer.view.TuiSongDetailActivity;
import com.fenvolor.washer.view.YouHuiJuan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zbar.lib.CaptureActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页(可以返回对应的自己的信息)
 *
 *
 */
public class HomeFragment2 extends Fragment implements OnClickListener{
    /**
     * Request code used when the address text opens AddaddressActivity; onActivityResult switches
     * on resultCode, so this value is never compared there.
     */
    private static final int REQUEST_MY_ADDRESS = 2005;
	private Context context;
	//界面控件
	private View view;
	private ViewPager mViewPager;
	private LinearLayout mLunboView;
	private LinearLayout	mSaomiao;
	/**
	 * Banner page the timer shows next; ViewPageTask writes it on the scheduler thread and
	 * onPageSelected writes it on the main thread.
	 */
	private int currentItem = 0;
	/**
	 * One image address per ad, filled by setLunBoAdapter; ImagePagerAdapter.getCount and
	 * ViewPageTask both read its length, so it must be assigned before either of them runs.
	 */
	public String[] urls; //图片网址
	/**
	 * Index of the dot currently drawn white, so onPageSelected can turn that dot back to black
	 * when another page becomes current.
	 */
	private int oldPosition = 0;
	private TextView mChengshi,mTextCity,mAddress;
	private String Location_city;    //定位城市
	private GridView mGridCity;
	private RelativeLayout mQieHuanCity;
	private PopupWindow popupWindow;
	private ImageView mChengshiImg;  //箭头图片
	/**
	 * Second address of each ad, index-aligned with urls; the whole array goes to LEDActivity when
	 * a banner page is tapped.
	 */
	public     String[] Durls; //点击
	/**
	 * x holds the touch-down X of the banner and z the touch-up X; equal values count as a tap
	 * with no horizontal movement.
	 */
	private float x = 0;
	private float z = 0;
	private String userName;   //用户名
	private LinearLayout ly_xiyi,ly_gaityi,ly_rihua;
	private Button yuyueBtn;
	private SimpleAdapter adapter;
	private ArrayList<Map<String, Object>> data_list;
	/**
	 * Coordinates that getMenDian sends as pointY and pointX; location fixes, saved addresses and
	 * address results overwrite them, and cancelling the first-address dialog puts the same
	 * starting values back.
	 */
	private String tLatitude="116.00",tLongitude="39.00";  //推送地址经纬度
	private int source=-1;//选着的那种服务
	/**
	 * Address text last located, loaded or entered; onResume shows it and looks up shops for it
	 * once IsAddress is true.
	 */
	private String woAddress;  //选着的地址
	//百度API
	private LocationClient mLocationClient;
	/**
	 * Latitude and longitude of the latest location fix, as strings; dealWith case 300 falls back
	 * to them when the user has no saved address.
	 */
	private String mLatitude;
	private String mLongitude;
	/**
	 * Delivery address handed to the order and service screens; it stays null until one is
	 * located, loaded or chosen, and most order buttons refuse to go on while it is null.
	 */
	private UserAddressList mAddressList=null;    //地址实体类
	/**
	 * Shops from the last allotment response; initView starts it empty and dealWith case 400
	 * replaces it, and ordering needs at least one entry.
	 */
	private List<ShopInfo> slist=null;     //传递门店（选衣和上门洗衣需要）
	/**
	 * Results of the one-time SharedPreferences checks in setShareFlag and setShareFlag2; true
	 * only on the call that found the stored flag still unset.
	 */
	private boolean isFirstIn=false,isFirstIn2=false;//是否第一次使用，通过SP记录
	private TuiShopInfo t;
	Const mConst;
	/**
	 * Set only by result 2006; once true, onResume shows woAddress and reloads shops instead of
	 * locating again or fetching saved addresses.
	 */
	private boolean IsAddress=false;//判断是否手动设置了地址
	/**
	 * Set while scanning saved addresses when any entry is flagged default; nothing resets it, so
	 * it stays true for the life of this fragment instance.
	 */
	private boolean IsDefault=false;
	/**
	 * Every group ID of every allotted shop, flattened into one list; rebuilt on each successful
	 * case 400 response.
	 */
	private List<String> aroupIdArrs;
	/**
	 * Turns true after the first successful shop allotment, after which the location listener
	 * stops fetching saved addresses again.
	 */
	private boolean mLoation=false;
	private String ID;
	private String LastUsedTime;
	private String CreateDate;
	 
	//设置地址弹框
	private TextView get_address,shuru_address,Set_city;
	
	//轮播图片时间轴
	private ScheduledExecutorService scheduledExecutorService; 
	 //服务区域
	private ColumnHorizontalScrollView mScrollListView;
	private LinearLayout mRadioGroup_content;
	private List<ServiceEntivity> mServiceList;
	/**
	 * Width of each service icon, a quarter of the screen, so four icons fill the view and the
	 * rest scroll; a 1080 px screen gives 270 px icons.
	 */
	private int mItemWidth;
	private int mScreenWidth;
	private LinearLayout mLeftLy,mRightLy;   //左右移动图标
	private GuideView mGuideView;
	private GuideView mGuideView2;
	/**
	 * Index last passed to selectTab.
	 */
	private int columnSelectIndex = 0; // 服务选中项
	//实现试图轮播类
	private Handler mHandler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg)
	        {
	            // The Handler is bound to the looper of the thread that builds the fragment, so
	            // this page change runs there even though ViewPageTask sends the message from the
	            // scheduler thread.
	            mViewPager.setCurrentItem(currentItem);
	        }
	    };
	    /**
	     * Display options built in setConfig and passed to every banner image load.
	     */
	    private DisplayImageOptions options;
	    /**
	     * Copied from StoreData in initView; the value 1 makes initView show the scan guide
	     * overlay.
	     */
	    private int launchMode;
	    /**
	     * Voucher code read from the last scanned JSON payload in onActivityResult.
	     */
	    private String	releaseCode;
	    /**
	     * context is assigned first because Const, GetUserName and initView all read it;
	     * mScreenWidth and mItemWidth must be set before initView builds the service strip.
	     */
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
	    	context=getActivity();
	    	mConst = new Const(context);
	    	view=inflater.inflate(R.layout.fragmnet_home, null);
	    	mScreenWidth = BaseTools.getWindowsWidth(getActivity());
			mItemWidth = mScreenWidth / 4;
	    	GetUserName();       //获取用户名
	    	initView(view);      //初始化页面
	    	return view;
		}
	    // 服务区域的点击事件
        private void initTabColumn() {
        	// Builds one ImageView per service entry, tagged with its index, so a click on any
        	// icon reaches doService with that index; removeAllViews first keeps repeated calls
        	// from adding icons twice.
        	mServiceList = Const.ServiceList();
			mRadioGroup_content.removeAllViews();
			int count =mServiceList.size();
			mScrollListView.setParam(getActivity(), mScreenWidth, mRadioGroup_content);

			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ImageView imageView = new ImageView(getActivity());
				imageView.setImageResource(mServiceList.get(i).getImage());
				imageView.setTag(i);
				imageView.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick(View v) {
						int flag = (Integer) v.getTag();
						doService(flag);
					}
				});
				mRadioGroup_content.addView(imageView, i, params);
			}
		}
        
        /** 
    	 * 选择的Column里面的Tab 
    	 */  
    	private void selectTab(int tab_postion) {  
    		// Centers the chosen icon: its scroll target is left + width / 2 - screenWidth / 2, so
    		// an icon at left 810 and 270 wide on a 1080 screen scrolls to 810 + 135 - 540 = 405.
    		// tab_postion must be below the child count, because getChildAt returns null past the
    		// end.
    		columnSelectIndex = tab_postion;  
    		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {  
    			View checkView = mRadioGroup_content.getChildAt(tab_postion);  
    			int width = checkView.getMeasuredWidth();  
    			int l = checkView.getLeft();
				int x = l + width / 2 - mScreenWidth / 2;
    			mScrollListView.smoothScrollTo(x, 0);  
    		}  
    		// 判断是否选中
    		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {  
    			// Marks only the chosen icon as selected and clears the rest, so selector
    			// drawables show a single active icon.
    			View checkView = mRadioGroup_content.getChildAt(j);  
    			boolean ischeck;
				if (j == tab_postion) {
					ischeck = true;
    			} else {  
    				ischeck = false;
    			}  
				checkView.setSelected(ischeck);
    		}  
    	} 

    	/** 
    	 * 定时器
    	 */  
    	@Override  
    	public void onStart() {
    		super.onStart();  
    	    // Each start builds a fresh scheduler; the first tick comes 4 s after start, and each
    	    // later tick 4 s after the previous one finishes. onStop shuts it down and clears the
    	    // field.
    	    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(); 
    	    scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 4, 4, TimeUnit.SECONDS); 
    	    System.out.println("进入开始方法了");
    	} 
    	
    	/**
    	 * Shuts the timer down and nulls it, which tells SetLunBoThread that it may build a new
    	 * one; location updates stop under the same conditions as in onPause.
    	 */
    	@Override
    	public void onStop() {
    		super.onStop();  
    		StopLocationClient();
    		if(scheduledExecutorService != null)  
            {  
                scheduledExecutorService.shutdown();  
                scheduledExecutorService = null;  
            }  
    	}
		/**
    	 * get username
    	 */
		private void GetUserName() {
			// A null username means nobody is logged in; most branches of onResume, onClick and
			// doService depend on this value, so it is read again on every resume.
			SharedPreferences userinfo=context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			userName=userinfo.getString("username", null);
		}
		
		/**
		 * Branches are tested in order and only the first match runs. With a logged-in user, no
		 * manual address and a working network, saved addresses are fetched. If MainActivity
		 * reports the network as just reopened, SetNotNetParam restarts the banner and location. A
		 * manual address is shown and its shops are reloaded. The last branch clears the address
		 * text and spends the second first-run flag.
		 */
		@Override 
	    public void onResume() { 
	        super.onResume();
	        System.out.println("进入了HomeFrangment2on Resume方法里面了");
	        GetUserName();
	        if(userName!=null && MainActivity.IsLogin && !IsAddress && NetState.IS_ENABLE && !MainActivity.NetIsOpen){
	        		System.out.println("登录返回的地方））））））））））））");
	        		getaddress();
	        }else if(userName!=null && MainActivity.IsLogin && !IsAddress && NetState.IS_ENABLE && MainActivity.NetIsOpen){
	        		System.out.println("没有网络 - 重新打开并且定位和获取））））））））））））");
	        		SetNotNetParam(); //重新打开的方法
	        }else if(userName!=null && !MainActivity.IsLogin && !IsAddress && NetState.IS_ENABLE && MainActivity.NetIsOpen){ 
	        		System.out.println("进入了没有网络 重新打开IsAddress MainActivity.IsLogin都是fals的情况下");
	        		SetNotNetParam();  //重新打开的方法
	        }else if(userName!=null && IsAddress){//设置地址界面的逻辑判断
	                System.out.println("进入了IsAddress地址界面返回的地方了");
					mAddress.setText(woAddress);
					getMenDian(woAddress) ;
			}else if(userName!=null && !MainActivity.IsLogin && !IsAddress){//没有登录的逻辑判断(手动设置了地址)
	                System.out.println("进入了IsAddress MainActivity.IsLogin都是fals的情况下");
	        		getaddress();
	        }else if(userName==null && MainActivity.NetIsOpen && NetState.IS_ENABLE){//没有登录的逻辑判断(手动设置了地址)
	                System.out.println("进入了userName == null 网络是刚打开的情况下");
	        		SetNotNetParam();
	        }else {
				// Reached when no other case fits, for example with no user and no reopened
				// network, so the address bar is left empty.
				mAddress.setText("");    //显示用户的地址 正在定位ing  （地址地址为空）,判断没有登录的情况。
				setShareFlag2();//SP 使用只显示第一次
			}
	    } 
		
     /**
      * 轮播图片的开始时间轴
      */
     private void SetLunBoThread() {
            // Resets the page and dot indexes to 0, and builds a scheduler only when none exists,
            // so the one made in onStart is not doubled.
            currentItem = 0;
			oldPosition = 0;
            if (scheduledExecutorService == null){
        	   //第一次打开进来了
        	     scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(); 
        	     scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 4, 4, TimeUnit.SECONDS); 
    		  }
     }
		
		/**
		 * 重新打开网络执行的方法
		 */
		private void SetNotNetParam() {
			  // Performs the network-dependent setup that initView skips while offline, then
			  // clears MainActivity.NetIsOpen so this runs once per reopening.
			  SetLunBoThread();  //开始轮播的方法
			  setViewPager();     //显示轮播图片
			  setShareFlag();     //第一次使用就进行网络首页引导操作
			  initLocationClient();//开始定位
	          MainActivity.NetIsOpen=false;
		}
	    
		/**
		 * Stops location updates whenever the fragment leaves the foreground; onStop stops them
		 * again under the same conditions.
		 */
		@Override
	    public void onPause() {
	        super.onPause();
	        System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh："+NetState.IS_ENABLE);
	        System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh："+MainActivity.NetIsOpen);
	        StopLocationClient();  //关闭定位方法
	    }
	    
		/**
		 * stop locationnClient
		 */
		private void StopLocationClient() {
			// Stops the client only when a user is logged in and both network flags are true;
			// mLocationClient exists only after initLocationClient has run.
			if(userName!=null && NetState.IS_ENABLE && MainActivity.NetIsOpen){                         //定位
					mLocationClient.stop();
			 }
		}

     /**
      * 初始化view组件
      * @param v
      */
	private void initView(View v) {
				// Fragment state that later steps read, such as slist and launchMode, is set here
				// before the listeners are attached. The banner, the first-run flag and location
				// start only when NetState.IS_ENABLE is true; otherwise onResume starts them
				// through SetNotNetParam later.
				mViewPager = (ViewPager) v.findViewById(R.id.home_vp);                   //轮播图片
				mLunboView=(LinearLayout) v.findViewById(R.id.fnt_add_dot);              //小图标
				mChengshi=(TextView) v.findViewById(R.id.massge_lingdan_01);             //城市列表
				mSaomiao=(LinearLayout) v.findViewById(R.id.fnt_home_saomiao_img);       //扫描
				mChengshiImg=(ImageView) v.findViewById(R.id.fnt_home_chenshi_img);      //箭头按钮
				mAddress=(TextView) v.findViewById(R.id.title_wb_01g);                   //地址
				ly_xiyi										=(LinearLayout) v.findViewById(R.id.home_xiyily);       //洗衣按钮
				ly_gaityi									=(LinearLayout) v.findViewById(R.id.home_gaiiyily);         //改衣按钮
				ly_rihua										=(LinearLayout) v.findViewById(R.id.home_rihualy);         //日化按钮
				yuyueBtn									=(Button) v.findViewById(R.id.home_yuyue);              //预约
				slist=new ArrayList<ShopInfo>();
				launchMode = StoreData.launchMode;
				mRightLy = (LinearLayout) v.findViewById(R.id.rihghtLy);
		        mLeftLy = (LinearLayout) v.findViewById(R.id.leftLy);
		        mScrollListView = (ColumnHorizontalScrollView) v.findViewById(R.id.service_ScrollView);
				mRadioGroup_content = (LinearLayout) v.findViewById(R.id.service_mRadioGroup_content);
				initTabColumn();
				if(NetState.IS_ENABLE){
					setViewPager();                                                         //设置轮播图片
					setShareFlag();                                                         //第一次使用就进行网络首页引导操作
					initLocationClient();   
				}
				setListener();                                                          //设置监听
				if(launchMode ==1){
					setGuideView();
				}
		}
		
	
		/**
		 * 初始化服务列表
		 */
		private void initServiceMenu(){
			mServiceList = Const.ServiceList();
		}
	/**
	 * 设置监听
	 */
	private void setListener() {
			// All these views share this fragment as their listener, and onClick tells them apart
			// by view id.
			mChengshi.setOnClickListener(this);       //更换城市
			mSaomiao.setOnClickListener(this);        //扫描
			mAddress.setOnClickListener(this);        //导航条
			ly_xiyi.setOnClickListener(this);         //洗衣
			ly_gaityi.setOnClickListener(this);       //改衣
			ly_rihua.setOnClickListener(this);        //日化
			yuyueBtn.setOnClickListener(this);         //预约
            mLeftLy.setOnClickListener(this);
            mRightLy.setOnClickListener(this);
	}
	
   /**
    * 定位地址的代码 。开始定位
    */
	private void initLocationClient() {
		    // Each call builds a new client and listener. bd09LL asks for coordinates in the Baidu
		    // system, the address text comes with each fix, and the scan span of 3 600 000 ms
		    // means one periodic fix per hour after the first.
		    mLocationClient = new LocationClient(context);
			MyLocationListener mMyLocationListener = new MyLocationListener();    // 监听函数
			
			mLocationClient.registerLocationListener(mMyLocationListener);        //注册监听函数
			LocationClientOption option = new LocationClientOption();
			
			option.setCoorType("bd09LL");//返回的定位结果是百度经纬度,默认值gcj02
			//设置是否需要地址信息，默认为无地址
			option.setIsNeedAddress(true); 
			//设置是否打开gps进行定位
			option.setOpenGps(true);
			//设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
			option.setScanSpan(3600000);
			mLocationClient.setLocOption(option);
			//开始定位
			mLocationClient.start();
	}
	   
			/**
			 * 显示轮播图片
			 */
			private void setViewPager() {
					// setConfig must run before the request so that the ImageLoader is set up and
					// options exist by the time the adapter loads images; the request itself
					// completes later, in dealWith case 600.
					setConfig();       //初始化图片
					getLunboImages();
					setLunoListener();        //轮播图监听
					
			}
			
		
		    /**
		     * Records X on touch-down. Returning false on move leaves swiping to the ViewPager; on
		     * touch-up at the same X it opens LEDActivity with the current page index as a string
		     * plus Durls, and returns true to consume the tap.
		     */
		    private void setLunoListener() {
					mViewPager.setOnTouchListener(new OnTouchListener(){
						@Override
						public boolean onTouch(View arg0, MotionEvent event) {
							    int ff= mViewPager.getCurrentItem();
							    System.out.println("现在的view是："+String.valueOf(ff));
								if(event.getAction()==MotionEvent.ACTION_DOWN){
									x= event.getX();
								}
								if(event.getAction()==MotionEvent.ACTION_MOVE){
									return false;
								}else if(event.getAction()==MotionEvent.ACTION_UP){
									z=event.getX();
									if(x==z){
										Intent intent=new Intent();
										intent.putExtra("position", String.valueOf(ff));
										intent.putExtra("Durls", Durls);
										intent.setClass(context, LEDActivity.class);//跳转到轮播界面
										startActivity(intent);
										return true;
									}
								}
								return false;
							}
					});
				}
		
			/**
			 * 获得首页的轮播图片
			 */
			private void getLunboImages() {
				     // The ad-type list is sent as a JSON array string built by Gson; the response
				     // goes to dealWith(600), and failures only show a toast.
				     String[] ADTypes={"11"};
			    	 Gson gson = new Gson();
			    	 String str = gson.toJson(ADTypes);
				     Map<String,String> map = new HashMap<String,String>();
					 map.put("shopID", "");
					 map.put("ADTypes", str);
					 map.put("token", "123");
					 System.out.println("轮播授权码："+mConst.ACTION_TOKEN()+"轮播URl："+mConst.AD_GET_UR2L());
					VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/AD_Get2", map, new VolleyInterface() {
						@Override
						public void ResponseResult(String str) {
							dealWith(600, str);
						}
						
						@Override
						public void ResponError(VolleyError volleyError) {
							Toast.makeText(context, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
						}
					});
			}
		
		   /**
		    * 回调函数结果处理
		    * @param code
		    * @param str
		    */
			private void dealWith(int code, String str) {
					// A single dispatcher for the network responses. Each case unwraps the XML
					// body with VolleyUtils.parseXml, parses the JSON inside, and treats only the
					// exact string "true" in IsSuccess as success.
					switch (code) {
					case 205:
						try {
							String xmlResult = VolleyUtils.parseXml(str);	
							JSONObject jsonObject = new JSONObject(xmlResult);
							String IsSuccess = jsonObject.getString("IsSuccess");
							String ErrorMsg = jsonObject.getString("ErrorMsg");
							if ("true".equals(IsSuccess)) {
									// On success the HUD shows first; a background thread waits 2
									// s before opening the voucher list, so the message stays
									// visible in the meantime.
									SimpleHUD.showSuccessMessage(context, "领取成功");
									new Thread(){
										@Override
										public void run() {
											super.run();
											try {
												sleep(2000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											Intent intent = new Intent(context, YouHuiJuan.class);
											intent.putExtra("falg", "falg");
											startActivity(intent);
										}
									}.start();
							}else {
								SimpleHUD.showErrorMessage(context, ErrorMsg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					//跳转到推送门店的HTTP请求，判断当前是否有定位地址	
					case 300:
						try {
							JSONObject object=new JSONObject(VolleyUtils.parseXml(str));
						    String ErrorMsg=object.getString("ErrorMsg");
							String IsSuccess=object.getString("IsSuccess");
							JSONArray Rst=object.getJSONArray("Rst");
							    	  // Every saved entry flagged IsDefault overwrites the fields,
							    	  // so the last default entry in the array wins; PointY goes
							    	  // to tLatitude and PointX to tLongitude.
							    	  if("true".equals(IsSuccess)){
							    		  //判断当前有没有地址
							    		  if(Rst.length()!=0){
							    			    for (int i = 0; i < Rst.length(); i++) { 
												     JSONObject obj=Rst.getJSONObject(i);
												     if(obj.getBoolean("IsDefault")){
														   IsDefault=true;                   //人工设置为默认地址
														   Log.e("TAG", "IsDefaultIsTrue:"+IsDefault);
														   ID=obj.getString("ID");
														   woAddress=obj.getString("Name");
														   tLatitude=obj.getString("PointY");
														   tLongitude=obj.getString("PointX");
														   LastUsedTime=obj.getString("LastUsedTime");
														   CreateDate=obj.getString("CreateDate");
													   }						     	             
								        			}
							    			    if(IsDefault){
							    			    	   Log.e("TAG", "IsDefault:"+IsDefault);
										    		   mAddress.setText(woAddress);
										    		   SetNoUserNameShop(ID, woAddress, tLatitude, tLongitude,LastUsedTime,CreateDate,false);
									    	    }else{
									    	    	   Log.e("TAG", "IsDefault:"+IsDefault);
												 	   // No entry is flagged default, so the first saved
												 	   // address is used.
												 	   JSONObject objs=Rst.getJSONObject(0);  
													   ID=objs.getString("ID");
													   woAddress=objs.getString("Name");
													   tLatitude=objs.getString("PointY");
													   tLongitude=objs.getString("PointX");
													   LastUsedTime=objs.getString("LastUsedTime");
													   CreateDate=objs.getString("CreateDate");
						    			    	   mAddress.setText(woAddress);
						    			    	   SetNoUserNameShop(ID, woAddress, tLatitude, tLongitude,LastUsedTime,CreateDate,false);
						    			       }
						    		   }else{
						    			   //如果没有常用地址，使用定位地址查询区域门店信息
							    		   System.out.println("在没有常用地址的情况下进入定位地址的推送门店（联网true 为空的情况下）");
							    		   System.out.println("在没有常用地址的情况下进入定位地址的推送门店（联网true 为空的情况下）"+mLatitude+"-*********-"+mLongitude);
								    	   // An empty list and a failed request both fall back to
								    	   // the located address; getMenDian then uses tLatitude
								    	   // and tLongitude, which the location listener set equal
								    	   // to these values.
								    	   mAddress.setText(woAddress);
								    	   SetNoUserNameShop("", woAddress, mLatitude, mLongitude,"","",false);
							    	   }
									 }else {
									   //如果没有常用地址，使用定位地址查询区域门店信息
										   System.out.println("在没有常用地址的情况下进入定位地址的推送门店（联网false）");
										   mAddress.setText(woAddress);
										   SetNoUserNameShop("", woAddress, mLatitude, mLongitude,"","",false);
								   }
						} catch (Exception e) {
						}
					break;	
					case 400://跳转到更换地址界面推送门店(设置地址)
							// Dismisses any HUD on screen before the shop response is handled,
							// whether it succeeds or fails.
							SimpleHUD.dismiss();
							try {
								   JSONObject object=new JSONObject(VolleyUtils.parseXml(str));
							       String IsSuccess=object.getString("IsSuccess");
							       String ErrorMsg=object.getString("ErrorMsg");
							       if("true".equals(IsSuccess)){
							    	       mLoation=true;  //第一次定位是否已经进入
										   JSONArray res = object.getJSONArray("Rst");
										   Gson g=new Gson();
										   Type type = new TypeToken<List<ShopInfo>>(){}.getType();
										   // Gson needs the TypeToken to fill a List<ShopInfo>
										   // rather than a list of maps; an empty or null result
										   // returns before any group IDs are collected.
										   slist= g.fromJson(res.toString(),type);
										   aroupIdArrs=new ArrayList<String>();
										   if(slist==null || slist.size()==0){
										         return;
										   }
										   for (ShopInfo s : slist) {
											       for (int i = 0; i < s.getGroupIDs().length; i++) {
											    	   aroupIdArrs.add(s.getGroupIDs()[i]);
											      }
										    }
							       }else{
							    	             SimpleHUD.showErrorMessage(context, ErrorMsg);
							       }			   	
							} catch (Exception e) {
							    e.printStackTrace();
							}
					break;
					case 600:   //轮播
							// Each ad is built from its Url2, ADType, Url and UpdateDate fields; a
							// failed response shows the server's ErrorMsg.
							List<AD2Entity> list=new ArrayList<AD2Entity>();
							try {
								JSONObject jsonObject = new JSONObject(VolleyUtils.parseXml(str));
								String IsSuccess=jsonObject.getString("IsSuccess");
								String ErrorMsg=jsonObject.getString("ErrorMsg");
								if("true".equals(IsSuccess)){
									JSONArray array=jsonObject.getJSONArray("Rst");
									for (int i = 0; i < array.length(); i++) {
										JSONObject o=array.getJSONObject(i);
										AD2Entity ad=new AD2Entity(o.getString("Url2"),o.getString("ADType"),o.getString("Url"),o.getString("UpdateDate"));
									    list.add(ad);
									    if(list.size()>0){
									    	setLunBoAdapter(list);
									    }
								    }
								}else{
									SimpleHUD.showErrorMessage(context, ErrorMsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
					break;	
				}
		}
	    /**
	     * 设置轮播图
	     * @param list2
	     */
		protected void setLunBoAdapter(List<AD2Entity> list2) {
			    // Rebuilds both address arrays and one black dot per ad, so the dot count always
			    // equals urls.length before setLunboUrls marks the current dot white.
			    urls=new String[list2.size()];
			    Durls=new String[list2.size()];
				mLunboView.removeAllViews();
				for (int i = 0; i < list2.size(); i++) {
					 urls[i] =list2.get(i).getUrl();
					 Durls[i] =list2.get(i).getUrl2();
					  RelativeLayout layout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.main_view, null);
					  View view=layout.findViewById(R.id.all_view);
					  view.setBackgroundResource(R.drawable.guide_dot_black);
					  mLunboView.addView(layout);
				}
				setLunboUrls();
		}
	       
		// 轮播图片
		private void setLunboUrls() {
			
			
			
			// A fresh adapter is installed on each load. The dot at currentItem turns white, so
			// currentItem must be below the dot count. When page 1 follows page 0, dot 1 turns
			// white, dot 0 turns black, and oldPosition and currentItem both become 1.
			mViewPager.setAdapter(new ImagePagerAdapter());
			mLunboView.getChildAt(currentItem).findViewById(R.id.all_view).setBackgroundResource(R.drawable.guide_dot_white);
			mViewPager.setOnPageChangeListener(new OnPageChangeListener()
			        {
			            @Override
			            public void onPageSelected(int arg0)
			            {
							mLunboView.getChildAt(arg0).findViewById(R.id.all_view).setBackgroundResource(R.drawable.guide_dot_white);
			            	
			            	mLunboView.getChildAt(oldPosition).findViewById(R.id.all_view).setBackgroundResource(R.drawable.guide_dot_black);
							oldPosition = arg0;
							currentItem = arg0;
			            }

			            @Override
			            public void onPageScrolled(int arg0, float arg1, int arg2)
			            {

			            }

			            @Override
			            public void onPageScrollStateChanged(int arg0)
			            {

			            }
			        });
		}
		
		// 处理Iamgeview
	    private class ImagePagerAdapter extends PagerAdapter
	    {
	        /**
	         * Page count follows urls, so the adapter is only valid after setLunBoAdapter has
	         * filled it.
	         */
	        @Override
	        public int getCount() {
	            return urls.length;
	        }
	        // 判断是否来自于打开对象
	        @Override
	        public boolean isViewFromObject(View arg0, Object arg1) {
	        	// instantiateItem returns the page view itself as the key, so a plain equality
	        	// check matches a page to its key.
	        	return arg0.equals(arg1);
	        }

	        @Override
	        public void finishUpdate(View container){

	        }

	        @Override
	        public void destroyItem(View container, int position, Object object)
	        {
	            ((ViewPager) container).removeView((View) object);

	        }

	        @Override
	        public void restoreState(Parcelable state, ClassLoader loader)
	        {

	        }

	        @Override
	        public Parcelable saveState()
	        {
	            return null;
	        }

	        @Override
	        public void startUpdate(View container)
	        {

	        }
	        // 处理每个可见item
	        @Override
	        public Object instantiateItem(ViewGroup view, int position)
	        {
	            // Inflates one page, starts an asynchronous load of urls[position] with the shared
	            // options, adds the page to the pager and returns it as its key; destroyItem
	            // removes the same view when it leaves range.
	            View imageLayout =LayoutInflater.from(context).inflate(R.layout.view_pager_item, view,false);
	            ImageView mIView=(ImageView) imageLayout.findViewById(R.id.bb);
	            ImageLoader.getInstance().displayImage(urls[position],mIView, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							// Turns the FailReason type into a short message for the toast; any
							// type not listed leaves the message null.
							String message = null;
							switch (arg2.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Toast.makeText(context, "错误："+message, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
				((ViewPager) view).addView(imageLayout, 0);
	            return imageLayout;
	        }
	    }
	    
	    /**
	     * 导入缓存图片
	     */
	    private void setConfig() {
	    	 // Empty and failed loads show the launcher icon, images are cached on disk, and
	    	 // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. The loader keeps 2
	    	 // MB in memory and at most 50 MB or 1000 files on disk.
	    	 options = new DisplayImageOptions.Builder()
	  				.resetViewBeforeLoading(true)
	  				.showImageForEmptyUri(R.drawable.ic_launcher)
	  				.showImageOnFail(R.drawable.ic_launcher)
	  				.resetViewBeforeLoading(true)
	  				.cacheOnDisc(true)
	  				.imageScaleType(ImageScaleType.EXACTLY)
	  				.displayer(new FadeInBitmapDisplayer(300))
	  				.bitmapConfig(Bitmap.Config.RGB_565)
	  				.build();
	 
	  			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	  				.memoryCacheExtraOptions(480, 800)
	  				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 70, null)
	  				.memoryCache(new WeakMemoryCache())
	  				.memoryCacheSize(2 * 1024 * 1024)
	  				.discCacheSize(50 * 1024 * 1024)
	  				.discCacheFileCount(1000)
	  				.defaultDisplayImageOptions(options)
	  				.build();
			     ImageLoader.getInstance().init(config);
	    }
	    
	    
	    /**
	     * 获取地址
	     */
	    private void getaddress() {
				// Fetches saved addresses for the logged-in mobile number; the response goes to
				// dealWith(300), which picks an address and then requests shops.
				Map<String,String> map = new HashMap<String,String>();
				map.put("mobile", userName);
				map.put("token", "123");
				VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Place_Get", map, new VolleyInterface() {
					@Override
					public void ResponseResult(String str) {
						dealWith(300, str);
					}
					
					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(context, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
					}
				});
		}
	    
	    /**
		 * 设置地址弹框
		 */
		private void show_address_dialog() {
			// A non-cancelable dialog. The address row opens AddressActivity and closes the
			// dialog; confirm applies mAddressList and reloads shops when an address exists, and
			// otherwise puts placeholder text in the address bar.
			final AlertDialog dialog = new AlertDialog.Builder(context).show();
			dialog.setContentView(R.layout.set_address_item);
						// 设置不可取消
						dialog.setCancelable(false);
						TextView view= (TextView) dialog.findViewById(R.id.fnt_updata_address_tv);
						LinearLayout	mLyout_Address=(LinearLayout) dialog.findViewById(R.id.fnt_updata_address_layout);
						 //跳转到地址列表界面
						    mLyout_Address.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent();
					    		    intent.setClass(context, AddressActivity.class);
					    		    intent.putExtra("type", "1");
					    		    startActivityForResult(intent, 300);
								    dialog.dismiss();
								}
							});
							//开始取消操作
							 dialog.findViewById(R.id.fnt_updata_address_quxiao).setOnClickListener(new OnClickListener() {
								    @Override
								    public void onClick(View v) {
										 dialog.dismiss();
									   }
								  });
							 
							 //开始确认操作
							 dialog.findViewById(R.id.fnt_updata_address_ok).setOnClickListener(new OnClickListener() {
								    @Override
								    public void onClick(View v) {
								    	if(mAddressList!=null){
											mAddress.setText(mAddressList.getName());
								    		tLongitude=mAddressList.getPointX();
										  	tLatitude=mAddressList.getPointY();
										  	getMenDian(mAddressList.getName());
									     }else{
									    	 mAddress.setText("请输入详细地址（区、楼号、门牌号）");
									     }
										    dialog.dismiss();                                 //去掉弹框
									}
								});
		}
		
		
		/**
		 * 首次设置地址弹框
		 */
		private void show_set_address_dialog() {
			        // Set_city, get_address and shuru_address are stored in fields so that results
			        // 1007 and 399 in onActivityResult can fill them while this dialog is open.
			        // All three rows start child screens with request code 400.
			        final AlertDialog dialog = new AlertDialog.Builder(context).show();
			           dialog.setContentView(R.layout.set_first_address_item);
						// 设置不可取消
						dialog.setCancelable(false);
						//城市
						RelativeLayout get_city=(RelativeLayout) dialog.findViewById(R.id.fnt_city);
						//地址
						RelativeLayout dailog_Address=(RelativeLayout) dialog.findViewById(R.id.fnt_city_address);
						
						Set_city                    =(TextView) dialog.findViewById(R.id.fnt_updata_city);
						get_address                 =(TextView) dialog.findViewById(R.id.fnt_get_addressh);
						shuru_address               =(TextView) dialog.findViewById(R.id.fnt_shuru_address);
						 //跳转到城市信息界面
						get_city.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent();
									intent.setClass(context, ChangeCityActivity.class);
									intent.putExtra("type", "1");
									startActivityForResult(intent, 400);
								}
							});
						//从这里跳转到地址列表界面
						 dailog_Address.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String set_city=Set_city.getText().toString();
								Intent intent=new Intent();
			    		        intent.setClass(context, AddressActivity.class);
			    		        intent.putExtra("type", "1");
			    		        startActivityForResult(intent, 400);
							}
						});
						//跳转到详细地址
						 shuru_address.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String names=Set_city.getText().toString();
										    Intent intent=new Intent();
											intent.setClass(context, AddaddressActivity.class);
											intent.putExtra("falg", "1");
											intent.putExtra("name", names);
											startActivityForResult(intent, 400);
								}
						    });
						    
							//开始取消操作
							 dialog.findViewById(R.id.fnt_get_address_quxiao).setOnClickListener(new OnClickListener() {
								    @Override
								    public void onClick(View v) {
										 dialog.dismiss();

									     // Cancelling puts the coordinates back to their starting
									     // values.
									     tLatitude="116.00";
									     tLongitude="39.00";
									}
								  });
							 
							 //开始确认操作
							 dialog.findViewById(R.id.fnt_get_address_ok).setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(View v) {
								    // Confirm needs both a chosen address and a logged-in user
								    // before shops are requested.
								    dialog.dismiss();                                 //去掉弹框
								    if(mAddressList!=null && userName!=null){
								    	mAddress.setText(mAddressList.getName());
									 	getMenDian(mAddressList.getName());
								    }else{
								    	mAddress.setText("请输入详细地址（区、楼号、门牌号）");
								    }
							   }
							});
			}
				
		 /**
		  * 根据地址信息设置地址实体并查询推送门店
		  */
		private void SetNoUserNameShop(String ID,String Name,String PointY,String PointX,String LastUsedTime,String CreateDate,boolean IsChen) {
			                // The constructor takes PointX before PointY, so the arguments are
			                // reordered here. getMenDian sends tLatitude and tLongitude, not these
			                // parameters.
			                System.out.println("mLatitude:"+mLatitude+" - mLongitude:"+mLongitude);
				            mAddressList = new UserAddressList(ID, Name, PointX, PointY, LastUsedTime,CreateDate,IsChen);
				            getMenDian(Name);				           
		}
		
		
	/**
	 * Shows a drop-down grid of cities from MainActivity.city_data under the tapped view, 700 px
	 * tall. The window is dimmed to 0.4 alpha while it is open and restored to 1 on dismiss.
	 * Choosing a city only changes the label; the row for all cities opens ChangeCityActivity only
	 * when a city name is already shown.
	 */
	private void showview(View v) {
					data_list = new ArrayList<Map<String, Object>>();
					
					String city=mChengshi.getText().toString();
					
					View contentView = LayoutInflater.from(context).inflate(R.layout.city_hot_activity, null);
					mTextCity=(TextView) contentView.findViewById(R.id.title_city_02);
					mTextCity.setText(city);
					mGridCity=(GridView) contentView.findViewById(R.id.home_city_gridview);
					getDta();
					getCity();
							
					mGridCity.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
											String city=(String) ((HashMap<String, Object>)adapter.getItem(position)).get("iocn");
											mChengshi.setText(city.trim());
											popupWindow.dismiss();
											mChengshiImg.setBackgroundResource(R.drawable.xia_img);
						}
					});
						    
					mQieHuanCity = (RelativeLayout) contentView.findViewById(R.id.title_city_all);
					mQieHuanCity.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
			                         if(!TextUtils.isEmpty(city)){
									 		Intent intent=new Intent();
									 		intent.putExtra("city",city);
									 		intent.setClass(context, ChangeCityActivity.class);
									 		startActivityForResult(intent, 1009);
									 		popupWindow.dismiss();
									 }
						}
					});	
					
					popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, 700,true);
					popupWindow.setBackgroundDrawable(getResources().getDrawable(
									R.color.gray));
								// 监听回退
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.showAsDropDown(v, 0, 25);

					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					lp.alpha = 0.4f;
					getActivity().getWindow().setAttributes(lp);
					popupWindow.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
									lp.alpha = 1f;
									getActivity().getWindow().setAttributes(lp);
									mChengshiImg.setBackgroundResource(R.drawable.xia_img);
							}
						});
		}
	    /**
	     * 设置城市列表适配器
	     */
		private void getCity() {
					// Binds each row's "iocn" value to the city text view of the cell layout.
					int[] to = { R.id.title_city_dangqian };
					String[] from = { "iocn" };
					adapter = new SimpleAdapter(context, data_list,
									R.layout.city_item, from, to);
					mGridCity.setAdapter(adapter);	
		}
		
		/**
		 * Appends one map per city to data_list, trimmed, under the same "iocn" key that getCity
		 * binds.
		 */
		private void getDta(){
					for (int i = 0; i < MainActivity.city_data.length; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("iocn", MainActivity.city_data[i].trim());
								data_list.add(map);
					}
		}

    /***
     * 领取优惠券
     * @param vouchercode
     */
	private void getVoucher(String vouchercode) {
			// Claims a voucher by release code for the logged-in mobile number; the reply is
			// handled by dealWith(205).
			Map<String,String> map = new HashMap<String,String>();
			map.put("releaseCode", vouchercode);
			map.put("mobile", userName);
			map.put("token", "123");
			VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Voucher_Receive", map, new VolleyInterface() {
							@Override
							public void ResponseResult(String str) {
								dealWith(205, str);
							}
							
							@Override
							public void ResponError(VolleyError volleyError) {
								Toast.makeText(context, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
							}
			});
   }
	
	/**
	 * Claims a voucher by voucher code and handles the reply inline, with the same success HUD, 2
	 * s delay and voucher screen as dealWith case 205.
	 */
	private void GetisDigitsOnly(String barcode) {
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("voucherCode", barcode);
		maps.put("mobile", userName);
		maps.put("token", "123");
		VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Voucher_ReceiveNobody", 
						maps, new VolleyInterface() {
					@Override
					public void ResponseResult(String str) {
							String xmlResult;
							try {
								xmlResult = VolleyUtils.parseXml(str);
								JSONObject jsonObject = new JSONObject(xmlResult);
							    String IsSuccess = jsonObject.getString("IsSuccess");
							    String ErrorMsg = jsonObject.getString("ErrorMsg");
								   if ("true".equals(IsSuccess)) {
										   SimpleHUD.showSuccessMessage(context, "领取成功");
										   new Thread(){
												@Override
												public void run() {
													super.run();
													try {
														sleep(2000);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													Intent intent = new Intent(context, YouHuiJuan.class);
													intent.putExtra("falg", "falg");
													startActivity(intent);
												}
											}.start();
								   } else {
									  SimpleHUD.showErrorMessage(context, ErrorMsg);
								   }
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
					
					@Override
					public void ResponError(VolleyError volleyError) {
						Toast.makeText(context, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
					}
		});
	}
	
	
	/**
	 * 返回门点的数据
	 * @param woAddress
	 */
		private void getMenDian(String woAddress) {
			// The address argument is not sent; shops are allotted from userName and the current
			// tLongitude/tLatitude pair, and the reply goes to dealWith(400).
			System.out.println("tLongitude:"+tLongitude+"tLatitude:"+tLatitude);
				  Map<String,String> map = new HashMap<String,String>();
				  map.put("mobile", userName);
				  map.put("pointX", tLongitude);
				  map.put("pointY",tLatitude);
				  map.put("token", "123");
				  VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Order_AllotShop3", map, new VolleyInterface() {
					@Override
					public void ResponseResult(String str) {
							dealWith(400, str);
					}
					
					@Override
					public void ResponError(VolleyError volleyError) {
							Toast.makeText(context, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
					}
				});
		}
		
		/**
		 * 第一次使用就进行网络首页引导操作
		 */
		private void setShareFlag() {
			   //获取SharedPrefferences对象
		       SharedPreferences pref = context.getSharedPreferences("homefragment",Context.MODE_PRIVATE);
		       // The stored flag defaults to true and is written false on first use, so isFirstIn
		       // is true only on the first call ever for this app install's preferences.
		       isFirstIn = pref.getBoolean("isFirstIn", true);
		       if (isFirstIn) {
		         SharedPreferences.Editor editor = pref.edit();
		         editor.putBoolean("isFirstIn",false);
		         editor.commit();
		        }
		}
		
        /**
		 * 第一次使用就进行网络首页引导操作
		 */
		private void setShareFlag2() {
			   //获取SharedPrefferences对象
		       SharedPreferences pref = context.getSharedPreferences("homefragment2",Context.MODE_PRIVATE);
		       // Same one-time pattern as setShareFlag, but with its own preferences file and key,
		       // so the two flags are spent separately.
		       isFirstIn2 = pref.getBoolean("isFirstIn2", true);
		       if (isFirstIn2) {
		         SharedPreferences.Editor editor = pref.edit();
		         editor.putBoolean("isFirstIn2",false);
		         editor.commit();
		        }
		}
		   // 开启定时器
	    private class ViewPageTask implements Runnable{  
	        /**
	         * Runs on the scheduler thread and wraps the index: with 3 ads it goes 0, 1, 2, 0; the
	         * page change itself is posted to mHandler.
	         */
	        @Override  
	        public void run() {  
	            currentItem = (currentItem + 1) % urls.length;  
	            mHandler.sendEmptyMessage(0);  
	        }  
	    }  
		
		/**
		 * 引导页
		 */
		private void setGuideView(){
					// Covers the screen with an overlay that highlights mAddress with an ellipse
					// and places the custom view below it; tapping the overlay hides it.
					TextView tv2 = new TextView(context);
					tv2.setText("扫一扫领优惠券");
					tv2.setTextColor(getResources().getColor(R.color.white));
					tv2.setTextSize(16);
					tv2.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					final View view = LayoutInflater.from(context).inflate(R.layout.xuanfu_main, null);
					view.setLayoutParams(params);
					mGuideView = GuideView.Builder.newInstance(context).setTargetView(mAddress).setCustomGuideView(view)
							.setDirction(GuideView.Direction.BOTTOM)
							.setShape(GuideView.MyShape.ELLIPSE)
							.setOffset(0, 0)
							//相当于范围
							.setRadius(5)
							.setBgColor(getResources().getColor(R.color.shadow))
							.setOnclickListener(new GuideView.OnClickCallback() {
								@Override
								public void onClickedGuideView() {
									mGuideView.hide();
								}
							})
							.build();
					mGuideView.show();
	}
		
		/**
		 * Builds an overlay anchored above yuyueBtn with a rectangular highlight; tapping it hides
		 * it.
		 */
		private void setGuideView2(){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			final View view = LayoutInflater.from(context).inflate(R.layout.xuanfu_login, null);
			view.setLayoutParams(params);
			mGuideView2 = GuideView.Builder.newInstance(context)
			                               .setCustomGuideView(view)
			                               .setTargetView(yuyueBtn)
			                               .setDirction(GuideView.Direction.TOP)
			                               .setOffset(-50, 50)
			                               .setShape(GuideView.MyShape.RECTANGULAR)
			                               .setBgColor(getResources().getColor(R.color.shadow))
			                               .setOffset(10, 210)
			                               .setRadius(5)
			                               .setOnclickListener(new GuideView.OnClickCallback() {
												@Override
												public void onClickedGuideView() {
													mGuideView2.hide();
												}
							}).build();
			mGuideView2.show();
			
	    }

		/**
		 * Switches on resultCode, not requestCode, so the code the child screen returns decides
		 * the handling. Code 20 marks the user as logged in. Scan results (34) that are all digits
		 * go straight to GetisDigitsOnly; otherwise they are parsed as JSON, and a ReleaseCode of
		 * up to 9 characters goes to getVoucher while a longer one goes to GetisDigitsOnly.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			       super.onActivityResult(requestCode, resultCode, data);
			       //登录授跳转
			       if(resultCode==20){
			    	    MainActivity.IsLogin = true;
			    	     System.out.println("HomeFrangment登录返回的信息");
			       }
			       switch (resultCode) {
						   case 34:
								    String jsonSting = data.getStringExtra("package");
								    System.out.println("JSONObject获取的优惠券的JSON是"+jsonSting);
								    //判断是否是数字
								    if(TextUtils.isDigitsOnly(jsonSting)){
								    	    GetisDigitsOnly(jsonSting);
								      }else{
										   try {
											       JSONObject jsonObject = new JSONObject(jsonSting);
											       releaseCode = jsonObject.getString("ReleaseCode");
											        if(userName!=null){
												    	  if(releaseCode.length()<=9){
												    		   getVoucher(releaseCode);
												    	    }else{
												    		   GetisDigitsOnly(releaseCode);		 
												          }
											      }else{
											    	   Toast.makeText(context, "请登陆后在领取优惠券！", Toast.LENGTH_LONG).show();
											      }
				    			   } catch (JSONException e) {
				    				   e.printStackTrace();
				    			   }
								      }
								    break;
						   case 1007:
							    // Shows the chosen city on the home label and, if the
							    // first-address dialog has been built, on its city field as well.
							    String city=data.getStringExtra("city");
							    mChengshi.setText(city.trim());
							    if(Set_city!=null){
							    	 Set_city.setText(city.trim());
							    }
							    mChengshiImg.setBackgroundResource(R.drawable.xia_img);
						    break;
						   case 1006:
							    mChengshiImg.setBackgroundResource(R.drawable.xia_img);
						    break;
					       case 399:
						    			// The street and the house detail are joined into one
						    			// name; latLng[0] is the latitude and latLng[1] the
						    			// longitude.
						    			String dizhi=data.getStringExtra("dizhi");
										String men=data.getStringExtra("men");
										double[] latLng = data.getDoubleArrayExtra("latLng");
											double mLatitude = latLng[0];
											double mLongitude = latLng[1];
									    tLatitude=String.valueOf(mLatitude);
										tLongitude=String.valueOf(mLongitude);
							    		get_address.setText(dizhi);
							    		shuru_address.setText(men);
							    		
							    		mAddressList=new UserAddressList(null, dizhi+men, tLongitude, tLatitude,null,null,false);
									    break;
					       case 299:
							    		source=0;
									    // A saved address with an empty name is ignored; shops are
									    // reloaded only for a logged-in user.
									    UserAddressList UserAdd=(UserAddressList) data.getSerializableExtra("UserAdd");
										if(!"".equals(UserAdd.getName())){
											mAddress.setText(UserAdd.getName());
											tLatitude=UserAdd.getPointY();
											tLongitude=UserAdd.getPointX();
											mAddressList=new UserAddressList(null, UserAdd.getName(), tLongitude, tLatitude,null,null,false);
											if(userName!=null){
												getMenDian(UserAdd.getName());
												setShareFlag2();//SP 使用只显示第一次
											}
									   }
                                        break;
					       case 2006:               //设置地址
						    		source=0;
						    		// Sets IsAddress so the next onResume takes the manual-address
						    		// branch, which shows woAddress and reloads shops.
						    		IsAddress=true;
						    		MainActivity.IsLogin=false;
						    		woAddress=data.getStringExtra("result");
							        if(!woAddress.equals("")){
							    	        mAddress.setText(woAddress); 
											latLng = data.getDoubleArrayExtra("latLng");
												// All cases share one switch block, so this
												// mLatitude is the double local declared in case
												// 399, not the field; only tLatitude and tLongitude
												// reach the rest of the class.
												mLatitude = latLng[0];
												mLongitude = latLng[1];
											tLatitude=String.valueOf(mLatitude);
											tLongitude=String.valueOf(mLongitude);
											mAddressList=new UserAddressList(null, woAddress, tLongitude, tLatitude, null,null,false);
							    	  }
							    	  break;
			       }
		}
	 
	    /**
	     * Handles each location fix. A null city counts as failed positioning and only shows a HUD
	     * message. Otherwise the address text after the fixed country prefix is kept, both
	     * coordinate pairs are set from the fix, the city label is updated, and a logged-in user
	     * with no allotment yet gets a saved-address fetch.
	     */
	    class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation Location) {
			//获取定位城市
			    Location_city=Location.getCity();
			    System.out.println("获得的城市是9999999999999999999999999999999999999："+Location_city);
			if(Location_city!=null){
			          //根据定位 回去定位地址
					  String Address = Location.getAddrStr();
					  System.out.println("定位的********全部的地址："+Address);
					  if(Address.contains("中国")){
						  // Index 1 is the text between the first occurrence of the prefix and any
						  // second one; for an address that starts with the prefix, that is
						  // everything after it.
						  String Addr[] = Address.split("中国");
					      woAddress= Addr[1]; 
					  }else{
						  woAddress=Address;
					  }
					 //获取维度
					  mLatitude = String.valueOf(Location.getLatitude());
					 //获取经度
					  mLongitude = String.valueOf(Location.getLongitude());
						System.out.println("定位的地址："+woAddress);
						System.out.println("mLatitude"+mLatitude);
						System.out.println("mLongitude"+mLongitude);
		    	 tLatitude = mLatitude;
		    	 tLongitude = mLongitude;
			     mChengshi.setText(Location_city);
			  if(userName!=null && !mLoation){
				   getaddress();//获取以前的地址
					}
		     }else{
		    	 SimpleHUD.showErrorMessage(context, "请开启您的定位权限！某些功能不能正常使用");
		     }
		}
	}

		/**
		 * Routes every click by view id. Actions that need an account send an anonymous user to
		 * LoginActivity with request code 20.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fnt_home_saomiao_img:
				startActivityForResult(new Intent(context, CaptureActivity.class), 33);  //跳到扫描界面
				break;
			case R.id.title_wb_01g:
					if(userName==null){
			    		startActivityForResult(new Intent(context, LoginActivity.class), 20);
			    	}else{
			    		    String names=mChengshi.getText().toString();
						    Intent intent=new Intent();
			    		    intent.setClass(context, AddaddressActivity.class);
			    		    intent.putExtra("falg", "list");
			    		    intent.putExtra("name", names);
			    		    startActivityForResult(intent, REQUEST_MY_ADDRESS);
			    	}
				break;
				case R.id.massge_lingdan_01:
					    mChengshiImg.setBackgroundResource(R.drawable.shang_img);
					    mAddress.setText("请输入详细地址（区、楼号、门牌号）");
						showview(v);
					break;
				case R.id.home_xiyily:
					if(userName!=null){
						// Ordering needs an address and at least one allotted shop; the same
						// address object goes out as both addressInfo and AllAddressInfo, and
						// source is "0".
						if(mAddressList ==null || slist.size()<=0){
							SimpleHUD.showInfoMessage(context, "请您设置地址后在下单!");
						}else{
								Intent in1=new Intent(context,MakeOrderActivity.class);
								in1.putExtra("addressInfo", mAddressList);
								in1.putExtra("AllAddressInfo", mAddressList);
								in1.putExtra("list", (Serializable)slist);
								in1.putExtra("source", "0");
								startActivityForResult(in1, 19);
						}
					}else{
						startActivityForResult(new Intent(context,LoginActivity.class), 20);
					}
					break;
				case R.id.home_gaiiyily:
					if(userName!=null){
						// Opens the alteration screen without any address or shop check, so
						// mAddressList may still be null here.
						Intent in4=new Intent(context,GaiyiActivity2.class);
						in4.putExtra("addressInfo", mAddressList);
						in4.putExtra("list", (Serializable)slist);
						in4.putExtra("type", "gaiyi");   //选衣服务过去的标识
						startActivityForResult(in4, 19);
					}else{
						startActivityForResult(new Intent(context,LoginActivity.class), 20);
					}
					break;
				case R.id.home_rihualy:
					if(userName!=null){
						if(mAddressList ==null || slist.size()<=0){
							SimpleHUD.showInfoMessage(context, "请您设置地址后在下单!");
						}else{
							    Intent in1=new Intent(context,MakeOrderActivity.class);
								in1.putExtra("addressInfo", mAddressList);
								in1.putExtra("AllAddressInfo", mAddressList);
								in1.putExtra("list", (Serializable)slist);
								in1.putExtra("source", "0");
								startActivityForResult(in1, 19);
						}
					}else{
						startActivityForResult(new Intent(context,LoginActivity.class), 20);
					}
					break;
		            case R.id.leftLy:
		    				// Scrolls the service strip to its first icon or, for the right arrow,
		    				// to index 4.
		    				selectTab(0); // 左
		    		break;
		    	    case R.id.rihghtLy:
		    			selectTab(4);// 右
		    		break;
				case R.id.home_yuyue:
					if(userName!=null){
						if(mAddressList ==null || slist.size()<=0){
							SimpleHUD.showInfoMessage(context, "请您设置地址后在下单!");
						}else{
								Intent in1=new Intent(context,MakeOrderActivity.class);
								in1.putExtra("addressInfo", mAddressList);
								in1.putExtra("AllAddressInfo", mAddressList);
								in1.putExtra("list", (Serializable)slist);
								in1.putExtra("source", "0");
								startActivityForResult(in1, 19);
						}
					}else{
						startActivityForResult(new Intent(context,LoginActivity.class), 20);
					}
					
					break;
		}
	}

		/**
		 * flag is the icon's position set as its tag in initTabColumn. Case 0 checks the same
		 * things as the order buttons but sends source "-1". Cases 1 and 2 open IntroduceActivity
		 * with a title and check neither login nor address. Cases 3 and 4 need a logged-in user
		 * and do nothing at all while the address or the shop list is missing.
		 */
		private void doService(int flag) {
			switch (flag) {
			case 0: // 衣洗服务
				if(userName!=null){
					if(mAddressList==null||slist.size()<=0){
						SimpleHUD.showInfoMessage(context, "请您设置地址后在下单!");
					}else{
						Intent in=new Intent(context,MakeOrderActivity.class);
						in.putExtra("addressInfo", mAddressList);
						in.putExtra("AllAddressInfo", mAddressList);
						in.putExtra("list", (Serializable)slist);
						in.putExtra("source", "-1");
						startActivityForResult(in, 19);
					}
				}else{
					startActivityForResult(new Intent(context,LoginActivity.class), 20);
				}
				break;
			case 1: // 定时洗服务
				Intent in9=new Intent(context,IntroduceActivity.class);
				in9.putExtra("addressInfo", mAddressList); 
				in9.putExtra("list", (Serializable)slist);
				in9.putExtra("title", "定时洗服务");
				startActivityForResult(in9, 19);	
				break;
			case 2: // 上门清洗服务
				Intent in8=new Intent(context,IntroduceActivity.class);
				in8.putExtra("addressInfo", mAddressList); 
				in8.putExtra("list", (Serializable)slist);
				in8.putExtra("title", "上门清洗服务");
				startActivityForResult(in8, 19);
				break;
			case 3: // 推送服务
				if(userName!=null){
					if(mAddressList!=null && slist.size()>0){
						Intent in7=new Intent(context,TuiSongDetailActivity.class);
						in7.putExtra("addressInfo", mAddressList);
						in7.putExtra("list", (Serializable)slist);
						startActivityForResult(in7, 19);
					}
				}else{
					startActivityForResult(new Intent(context,LoginActivity.class), 20);
				}
				break;
			case 4: // 更多服务
				if(userName!=null){
					if(mAddressList!=null && slist.size()>0){
						Intent in7=new Intent(context,MoreShopActivity.class);
						in7.putExtra("addressInfo", mAddressList);
						in7.putExtra("list", (Serializable)slist);
						startActivityForResult(in7, 19);
					}
				}else{
					startActivityForResult(new Intent(context,LoginActivity.class), 20);
				}
				break;
			}
		}
		
}
