/*
 * Runs a points shop screen with a timed ad carousel, the user's points balance and a paged grid
 * of goods that can be switched between type 1 and type 2. onCreate binds the views and then sends
 * three Volley POSTs: the score, the first goods page and the ad list. All three responses return
 * through dealWith, keyed by the codes 205, 200 and 600. The goods list grows a page at a time:
 * reaching the bottom of the scroll view sets flag to "more" and asks for the next pageNo. A radio
 * switch resets pageNo, clears that type's adapter and fetches again. An executor started in
 * onStart and shut down in onStop advances currentItem off the main thread, and handler moves the
 * ViewPager on the main thread.
 */
package com.fenvolor.washer.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.CommonAdapter;
import com.fenvolor.washer.Adapter.MyViewPageAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.entity.AD2Entity;
import com.fenvolor.washer.entity.ADEntity;
import com.fenvolor.washer.entity.Goods;
import com.fenvolor.washer.entity.GoodsFalse;
import com.fenvolor.washer.entity.Voucher;
import com.fenvolor.washer.utlis.BottomScrollView;
import com.fenvolor.washer.utlis.ViewHolder;
import com.fenvolor.washer.view.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import info.qualetro.simplehud.SimpleHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城
 */
public class ShopActivity extends Activity {

    //定义全局商品类型字段
    private String types = "1";
    /**
     * Carousel pager; its pages come from ImagePagerAdapter, which reads the static urls array.
     */
    private ViewPager mViewPager;//图片轮播
    private LinearLayout mImageback;
    /**
     * Holds one dot layout per ad, added in set_Adapter in the same order as urls, so child index
     * i marks carousel page i.
     */
    private LinearLayout mView;
    private LinearLayout myGoodsRecord;
    private RadioGroup mRadioGroup;
    private TextView jifenNum;
    /**
     * Grid for type "1" goods; dealWith shows it and hides mXGirdView whenever types is "1".
     */
    private GridView mSGridView;//实体商品的timelineGridView
    private GridView mXGirdView;//虚拟币gridview
    /**
     * Created lazily on the first successful type-1 page; later pages are appended to it rather
     * than replacing it.
     */
    private GridviewAdapter adapter;//实体商品适配器
    private GridviewAdapter adapter1;//虚拟币适配器
    private ProgressBar pb;//刷新条
    /**
     * Footer shown while a "more" request is pending; dealWith hides it 1000 ms after the page
     * arrives.
     */
    private LinearLayout shop_next;
    private View line;
    ArrayList<NameValuePair> params;
    private BottomScrollView scrollView;//底部滚动视图
    private MyViewPageAdapter adapter_viewPager;//轮播图的适配器
    /**
     * Replaced on every onStart and set to null in onStop, so at most one carousel timer runs
     * while the screen is visible.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private List<ADEntity> adlist = new ArrayList<ADEntity>();
    private List<View> dots;//小圆点

    /**
     * Built in setConfig and passed to every carousel image load; it is also the loader's default
     * options.
     */
    private DisplayImageOptions options;
    // 定义一个Handler来发消息以展示轮播图
    private Handler handler = new Handler() {
        // Runs on the main thread; ViewPageTask sets currentItem on the executor thread and sends
        // message 0 here, because the ViewPager may only be touched from the UI thread.
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem);
        }
    };
    private ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
    private float x = 0;
    private float z = 0;
    /**
     * Carousel index that ViewPageTask and the page-change listener share; it is also used to mark
     * the first white dot.
     */
    private int currentItem = 0; // 当前是第几页
    /**
     * Static and replaced wholesale by set_Adapter; ImagePagerAdapter.getCount and ViewPageTask
     * both size themselves from it.
     */
    public static String[] urls; // 图像的地址
    /**
     * Page whose dot is currently white, so onPageSelected can turn it back to black.
     */
    private int oldPosition = 0; // 标记前一个位置

    /**
     * Filled by the ad response and never cleared, so each further ad response would append to the
     * earlier entries.
     */
    ArrayList<AD2Entity> ADinfo2 = new ArrayList<AD2Entity>();//广告轮播图

    /**
     * Read from the "userinfo" preferences with "" as the default; myGoodsRecord and onResume
     * treat "" as not logged in.
     */
    private String userName;
    private ImageLoader mImageLoader;

    //请求参数初始化
    private int pageNo = 1;
    /**
     * Sent as text because getGoods puts it straight into the request map.
     */
    private String pageSize = "10";
    private String jifen ;
    /**
     * "refresh" for the first page of a type and "more" for a scroll-triggered page; it decides
     * whether the shop_next footer is shown and then hidden.
     */
    private String flag = "refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the requests, because getGoods uses shop_next right away and
        // the callbacks write into views it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        mImageLoader = new ImageLoader(this);
        SharedPreferences s = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        userName = s.getString("username","");
        initView();
        if(userName != null){
        	getScore();
        }
        // pageNo is 1 and flag is "refresh" at this point, so the footer is hidden and this loads
        // page one of type "1".
        getGoods(pageNo,pageSize);
        // Volley delivers the response later on the main thread, after onCreate has finished
        // setConfig, so the image loader is ready before the carousel adapter asks it for images.
        get_bitmap();
        setConfig();
    }
//获取轮播图
    private void get_bitmap(){
		 // The single ad type is turned into a JSON array string by Gson and sent as the ADTypes
		 // form value.
		 String[] adtype={"12"};
		 Gson gson = new Gson();
		 String type = gson.toJson(adtype); 
		 try {
			JSONArray adTypes=new JSONArray(type);
			 Map<String,String> map=new HashMap<String,String>();
			 map.put("shopID", "");
			 map.put("ADTypes",adTypes.toString());
			 map.put("token","123");
			 // On success the body goes to dealWith under code 600; a network failure shows a
			 // toast built by VolleyErrorHelper.
			 VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/AD_Get2", map, new VolleyInterface(){
				@Override
				public void ResponseResult(String response) {
						 dealWith(600, response);
					}
				@Override
				public void ResponError(VolleyError error) {
					Toast.makeText(ShopActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();	
					}	 
			 });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks for the points balance of the stored mobile number; the answer is shown by dealWith
	 * case 205.
	 */
	private void getScore() {
		Map<String,String> map=new HashMap<String,String>();
		map.put("mobile", userName);
		map.put("token", "633333");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Score_Get", map, new VolleyInterface(){
			@Override
			public void ResponseResult(String response) {
				dealWith(205, response);
			}
			@Override
			public void ResponError(VolleyError error) {
				Toast.makeText(ShopActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();	
			}	
		 });
	
	} 
	
	/**
	 * Builds the goods request from the current types together with the given page, so callers
	 * must set types before calling.
	 */
	private void getGoods(int pageNo,String pagesize) {
		// The footer is shown only for next-page loads; the first page of a type loads without it.
		if(flag.equals("more")){
			shop_next.setVisibility(View.VISIBLE);
		}else{
			shop_next.setVisibility(View.GONE);
		}
		Map<String,String> map=new HashMap<String,String>();
		map.put("type", types);//1.实体商品;2.虚拟商品
		map.put("pageNo", String.valueOf(pageNo));
		map.put("pageSize", pagesize);
		map.put("token", "123");
		VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Goods_Get3", map, new VolleyInterface(){
			@Override
			public void ResponseResult(String response) {
				dealWith(200, response);
			}
			@Override
			public void ResponError(VolleyError error) {
				Toast.makeText(ShopActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();	
			}	
		 });
	}

    /**
     * Every response is first passed through VolleyUtils.parseXml, and the result is read as a
     * JSON object with IsSuccess, ErrorMsg and Rst. A missing key or bad JSON throws, and the
     * catch only prints the stack trace, so the screen stays unchanged.
     */
    public void dealWith(int whichRequestCode,String Response){
		
		switch (whichRequestCode) {
		case 600: //获取轮播图
			try {
				JSONObject jo=new JSONObject(VolleyUtils.parseXml(Response));
				String isSuccess=jo.getString("IsSuccess");
				String error=jo.getString("ErrorMsg");
				// The success flag is compared as the text "true", not as a boolean, and any other
				// value shows ErrorMsg in a HUD.
				if ("true".equals(isSuccess)) {
					JSONArray Rst = jo.getJSONArray("Rst");
					System.err.println("\u83b7\u5f97\u7684\u8f6e\u64ad\u56fe\u7684json\u6570\u7ec4\u662f\uff1a"+Rst.toString());
					// Each ad keeps Url2, ADType, Url and UpdateDate in that order, matching the
					// AD2Entity constructor.
					for(int i=0;i<Rst.length();i++){
						JSONObject obj = Rst.getJSONObject(i);
						String Url2= obj.getString("Url2");
						String ADType = obj.getString("ADType");
						String Url = obj.getString("Url");
						String  UpdateDate= obj.getString("UpdateDate");
						ADinfo2.add(new AD2Entity(Url2, ADType, Url, UpdateDate));
					}
					// Rebuilds the dots and the pager from the whole accumulated list.
					set_Adapter(ADinfo2);
				} else {
					SimpleHUD.showErrorMessage(ShopActivity.this, error);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 200://获取商品
			List<Goods> glist = new ArrayList<Goods>();
			try {
				JSONObject jo=new JSONObject(VolleyUtils.parseXml(Response));
				String isSuccess=jo.getString("IsSuccess");
				String error=jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONArray res = jo.getJSONArray("Rst");
					Gson g = new Gson();
					Type type = new TypeToken<List<Goods>>() {
					}.getType();
					// Gson maps the Rst array straight into Goods objects through the TypeToken,
					// since the element type of a generic List cannot be passed as a plain class.
					List<Goods> list = g.fromJson(res.toString(), type);
					for (int i = 0; i < list.size(); i++) {
						Goods good = list.get(i);
						// Each parsed item is copied into a new Goods through its full constructor
						// before it enters glist.
						Goods cS = new Goods(good.getID(), good.getName(),
								good.getImage(), good.getComment(),
								good.getScore(), good.getCount(),
								good.getLimitCount(), good.getIsActual(),good.getVoucher());
						glist.add(cS);
					}
                    // The response is added to the adapter of the current types, so a tab switch
                    // made while a request is in flight puts that page into the other grid.
                    if(types.equals("1")){//1->实体，2->虚拟币
                        mXGirdView.setVisibility(View.GONE);
                        mSGridView.setVisibility(View.VISIBLE);
                        // The first page creates and attaches the adapter; later pages, and the
                        // first page after a tab switch cleared it, go through appendData.
                        if (adapter == null){
                            adapter = new GridviewAdapter(this, glist, R.layout.shop_item);
                            mSGridView.setAdapter(adapter);
                        } else {
                            adapter.appendData(glist);
                        }
                    }else {
                        mXGirdView.setVisibility(View.VISIBLE);
                        mSGridView.setVisibility(View.GONE);
                        if (adapter1 == null){
                            adapter1 = new GridviewAdapter(this, glist, R.layout.shop_item);
                            mXGirdView.setAdapter(adapter1);
                        } else {
                            adapter1.appendData(glist);
                        }
                    }
                    if(flag.equals("more")){
                        // Uses the same handler as the carousel but posts a Runnable, so
                        // handleMessage is not triggered.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shop_next.setVisibility(View.GONE);
                            }
                        },1000);
                    }
				} else {
					SimpleHUD.showErrorMessage(ShopActivity.this, error);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 205: //获取积分
			try {
				JSONObject jo=new JSONObject(VolleyUtils.parseXml(Response));
				String isSuccess=jo.getString("IsSuccess");
				String error=jo.getString("ErrorMsg");
				if ("true".equals(isSuccess)) {
					JSONObject obj = jo.getJSONObject("Rst");
					// Remain is kept as text in jifen and shown as is, replacing the "0" set in
					// initView.
					jifen = obj.getString("Remain");
					jifenNum.setText(jifen);
				} else {
					SimpleHUD.showErrorMessage(ShopActivity.this, error);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}


    protected GoodsFalse parseVoucher(JSONObject GoodsVoucher)
            throws JSONException {//获取代金券信息
        JSONObject voucher = GoodsVoucher.getJSONObject("Voucher");
        Gson g = new Gson();
        // 代金券
        Voucher v = g.fromJson(voucher.toString(), Voucher.class);
        GoodsFalse goodFalse = new GoodsFalse();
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

    private void initView() {

        mViewPager = (ViewPager) this.findViewById(R.id.vp_shop);
        myGoodsRecord = (LinearLayout) findViewById(R.id.myGoodsRecord);
        jifenNum = (TextView) findViewById(R.id.jifenNum);
        // Shows "0" until the score response arrives or if it fails.
        jifenNum.setText("0");
        scrollView = (BottomScrollView) findViewById(R.id.scroll_view_shop);
        // Starts at the top of the page.
        scrollView.smoothScrollTo(0, 0);//滚动到顶端
        pb = (ProgressBar) findViewById(R.id.shop_pb);
        mSGridView = (GridView) this.findViewById(R.id.gridView_shiti);
        mXGirdView = (GridView) this.findViewById(R.id.gridView_xuni);
        mImageback = (LinearLayout) this.findViewById(R.id.bak_layout);
        mView = (LinearLayout) this.findViewById(R.id.fnt_shop_add_view);
        shop_next = (LinearLayout) findViewById(R.id.fnt_shop_next);
        mRadioGroup = (RadioGroup) this.findViewById(R.id.RadioGroup);
        line = this.findViewById(R.id.shop_line);
        // The radio group drives tab changes; CheckedChangeListener reloads the goods for the
        // chosen type.
        mRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener());
        setListeners();
    }

    private void setListeners() {
        // Virtual-grid taps pass only the goods ID to BuyGoodsActivity.
        mXGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Goods goods = adapter1.getItem(position);
                Intent intent = new Intent(ShopActivity.this, BuyGoodsActivity.class);
                intent.putExtra("goodsID", goods.getID());
                startActivity(intent);
            }
        });
        mSGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Physical-grid taps pass the whole Goods object as the "goods" extra to BuyGoods.
                Goods goods = adapter.getItem(position);
                Intent intent = new Intent(ShopActivity.this, BuyGoods.class);
                intent.putExtra("goods", goods);
                startActivity(intent);
            }
        });

        mImageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.this.finish();

            }
        });
        myGoodsRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user name the login screen opens with request code 100; otherwise
                // the goods record opens.
                if(userName.equals("")){
                    Intent intent = new Intent(ShopActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }else{
                    Intent intent = new Intent(ShopActivity.this, GoodsRecord.class);
                    startActivity(intent);
                }
            }
        });

        // Each bottom hit raises pageNo before the request is sent, so two bottom events in a row
        // ask for two different pages.
        scrollView.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    System.out.println("\u70b9\u51fb\u4e86\u4e0b\u4e00\u9875");
                    flag = "more";
                    getGoods(++pageNo,pageSize);
                }
            }
        });
    }

    private void setdInfo(ArrayList<ADEntity> aDinfo) {
        urls = new String[aDinfo.size()];
        for (int i = 0; i < aDinfo.size(); i++) {
            urls[i] = aDinfo.get(i).getUrl();
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.main_view, null);

            layout.findViewById(R.id.all_view).setBackgroundResource(R.drawable.guide_dot_black);
            mView.addView(layout);
        }
        setIconView();
    }

    /**
     * Sets urls and one black dot per ad, clearing the old dots first so that dot indexes keep
     * matching page indexes. Example: 3 ads give urls of length 3 and dots 0, 1 and 2.
     */
    private void set_Adapter(ArrayList<AD2Entity> aDinfo2){
        urls = new String[aDinfo2.size()];
        //清除布局集合中的布局
        mView.removeAllViews();
        for (int i = 0; i < aDinfo2.size(); i++) {
            urls[i] = aDinfo2.get(i).getUrl();
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.main_view, null);

            layout.findViewById(R.id.all_view).setBackgroundResource(R.drawable.guide_dot_black);
            mView.addView(layout);
        }
        setIconView();
        System.out.println("urls\u7684\u957f\u5ea6\u662f\uff1a" + urls.length);
    }

    /***
     * 轮播图监听
     */
    private void setIconView() {
        // A new adapter is set each time, so the pager picks up the new urls length.
        mViewPager.setAdapter(new ImagePagerAdapter());
        // Whitens the dot of the current page; with no ads there is no child at that index.
        mView.getChildAt(currentItem).findViewById(R.id.all_view).setBackgroundResource(R.drawable.guide_dot_white);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Whitens the new dot, blackens the previous one and stores both indexes. Example:
                // moving from page 0 to 1 turns dot 1 white and dot 0 black, then oldPosition and
                // currentItem become 1.
                mView.getChildAt(arg0).findViewById(R.id.all_view).setBackgroundResource(R.drawable.guide_dot_white);
                mView.getChildAt(oldPosition).findViewById(R.id.all_view).setBackgroundResource(R.drawable.guide_dot_black);
                oldPosition = arg0;
                currentItem = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Makes one page per entry in urls; each page is an inflated view_pager_item whose image the
     * Universal Image Loader singleton loads.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Read each time the pager asks, so it follows whatever array set_Adapter last stored.
            return urls.length;
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // Inflated with attachToRoot false, so the view is added to the pager by hand below.
            View imageLayout = LayoutInflater.from(ShopActivity.this).inflate(R.layout.view_pager_item, view, false);
            ImageView mIView = (ImageView) imageLayout
                    .findViewById(R.id.bb);

            final ProgressBar loading = (ProgressBar) imageLayout
                    .findViewById(R.id.loading);
            // Uses options from setConfig; the loading spinner is shown on start and hidden on
            // both completion and failure.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(urls[position], mIView,
                    options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            loading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                                      Bitmap arg2) {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                                    FailReason arg2) {
                            String message = null;
                            // Turns the failure type into a short toast message; a type not listed
                            // leaves message null.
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
                            Toast.makeText(ShopActivity.this, message, Toast.LENGTH_SHORT)
                                    .show();

                            loading.setVisibility(View.GONE);
                        }
                    });

            ((ViewPager) view).addView(imageLayout, 0);
            // The page view itself is the key object, which is why isViewFromObject can compare
            // the two by equals.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    /***
     * ImageLoader配置
     */
    private void setConfig() {
        // Display options for every load: the launcher icon for empty or failed URIs, disc
        // caching, exact scaling, a 300 ms fade-in and RGB_565 decoding, which uses 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片  
                .showImageOnFail(R.drawable.ic_launcher)  //设置图片加载/解码过程中错误时候显示的图片 
                .resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位  
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中  
                .imageScaleType(ImageScaleType.EXACTLY)  //设置图片以如何的编码方式显示  
                .displayer(new FadeInBitmapDisplayer(300))  //是否图片加载好后渐入的动画时间  
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型  
                .build();
        // Caps decoded images at 480x800, keeps a weak-reference memory cache limited to
        // 2*1024*1024 = 2,097,152 bytes, and allows up to 50 MB or 1000 files on disc.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 70, null)
                        // Can slow ImageLoader, use it carefully (Better don't use it)  
                .memoryCache(new WeakMemoryCache())  
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(1000)
                .defaultDisplayImageOptions(options)
                .build();
        // Initialises the singleton that ImagePagerAdapter calls.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new single-thread scheduler each time, because onStop shuts down and drops the
        // previous one.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //每隔4秒切换一次图片
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 4, 4, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers an onStop with no executor; setting it to null lets the next
        // onStart create a fresh one.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    private class ViewPageTask implements Runnable {
        public void run() {
            // 轮播图尚未加载时跳过，避免任务因异常被取消
            if (urls == null || urls.length == 0) {
                return;
            }
            // Wraps around at the end of the list. Example: with 3 ads, item 2 becomes (2+1)%3 =
            // 0, so the carousel jumps back to the first page.
            currentItem = (currentItem + 1) % urls.length;
            handler.sendEmptyMessage(0);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reads the preferences again only while no name is stored, so a login made on another
        // screen is picked up on return.
        if(userName.equals("")){
            SharedPreferences s = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
            userName = s.getString("username","");
        }
        // Runs on every resume, including the first one right after onCreate, so the balance is
        // refreshed each time the screen shows.
        getScore();
    }

    /**
     * Plays a 1000 ms translate animation on the tab underline line, and fillAfter keeps the view
     * where the animation ends.
     */
    private void Translate(float fromXValue, float toXValue) {

        AnimationSet animationSet = new AnimationSet(true);//实例化AnimationSet的对象
        //位移动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(1000);//设置动画持续时间
        animationSet.addAnimation(animation);//添加动画
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        line.startAnimation(animationSet);

    }

    /**
     * 公用的适配器
     */
    private class GridviewAdapter extends CommonAdapter<Goods> {

        public GridviewAdapter(Context context, List<Goods> dates, int layoutId) {
            super(context, dates, layoutId);
        }

        /**
         * Binds one goods cell: image, name, and the score followed by a fixed unit suffix.
         */
        @Override
        public void conver(ViewHolder holder, Goods goods) {

            String url = goods.getImage();

            ((ImageView) holder.getView(R.id.shopingImage)).setTag(url);
            mImageLoader.DisplayImage(url, (ImageView) holder.getView(R.id.shopingImage));
            holder.setText(R.id.shopingName, goods.getName());
            holder.setText(R.id.shopingPrice, goods.getScore() + "\u79ef\u5206");
        }

        /**
         * Adds to the adapter's own list and redraws, which lets the next page grow the grid
         * without a new adapter.
         */
        public void appendData(List<Goods> l) {
            mDates.addAll(l);
            notifyDataSetChanged();
        }

        /**
         * Empties the list in place, so the adapter stays attached and the next response goes
         * through appendData.
         */
        public void clear() {
            mDates.clear();
            notifyDataSetChanged();
        }
    }

    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup arg0, int checkId) {
            // Both tabs reset flag and pageNo to 1 and clear only their own adapter; the other
            // grid is hidden when the new response arrives. Scrolling to the top comes before the
            // request so the new first page is viewed from the start.
            switch (checkId) {
                case R.id.radio0://实体
                    flag = "refresh";
                    types="1";
                    pageNo = 1;
                    Translate(0, 1);
                    if (adapter != null)
                        adapter.clear();
                    scrollView.smoothScrollTo(0, 0);//滚动到顶端
                    getGoods(pageNo,pageSize);
                    break;
                case R.id.radio1://虚拟
                    flag = "refresh";
                    types="2";
                    pageNo = 1;
                    Translate(1, 0);
                    if (adapter1 != null)
                        adapter1.clear();
                    scrollView.smoothScrollTo(0, 0);//滚动到顶端
                    getGoods(pageNo,pageSize);
                    break;
                default:
                    break;
            }
        }
    }
}
