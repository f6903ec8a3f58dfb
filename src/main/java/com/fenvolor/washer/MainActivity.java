/*
 * MainActivity hosts four tab fragments in a ViewPager that is kept in step with a RadioGroup, and
 * it wires up version checking, network watching and push handling around them. onCreate reads the
 * stored username, sends a version check, registers the network and push receivers and builds the
 * pager. onResume refreshes the tab icons from unread notices, re-fetches the city list and may
 * open a dialog of unseen order notices; tapping one queries that order and opens a detail screen.
 * Server replies are routed through dealWith by a numeric code: 200 for version, 400 for articles
 * and 500 for cities. State is shared through mInfoDao rows, the Type field that a request sets
 * and its reply reads, and the IsShow dialog guard.
 */
package com.fenvolor.washer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.IndentInfoAdapter;
import com.fenvolor.washer.Adapter.InfoAdapter;
import com.fenvolor.washer.changecity.PingYinUtil;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.db.ArticleDao;
import com.fenvolor.washer.db.ArticleDaoImpl;
import com.fenvolor.washer.db.CityDao;
import com.fenvolor.washer.db.CityDaoImpl;
import com.fenvolor.washer.db.InfoDao;
import com.fenvolor.washer.db.InfoDaoImpl;
import com.fenvolor.washer.db.IpAddressDao;
import com.fenvolor.washer.db.IpAddressImpl;
import com.fenvolor.washer.entity.InfoEnticity;
import com.fenvolor.washer.entity.OrderEntity;
import com.fenvolor.washer.entity.RecommentGroups;
import com.fenvolor.washer.entity.UserIdent;
import com.fenvolor.washer.entity.VersionInfoEntity;
import com.fenvolor.washer.fragment.HomeFragment2;
import com.fenvolor.washer.fragment.Indentfragment;
import com.fenvolor.washer.fragment.Mefragment;
import com.fenvolor.washer.fragment.Morefragment;
import com.fenvolor.washer.network.NetState;
import com.fenvolor.washer.network.TipsToast;
import com.fenvolor.washer.utlis.CommonProgressDialog;
import com.fenvolor.washer.utlis.Const;
import com.fenvolor.washer.utlis.DownLoadManager;
import com.fenvolor.washer.utlis.UpdataVersion;
import com.fenvolor.washer.view.CabintIndentDetaileActivity;
import com.fenvolor.washer.view.IndentDetailActivity2;
import com.fenvolor.washer.view.LoginActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

    /**
     * Page order is fixed by insertion in initView: 0 HomeFragment2, 1 Morefragment, 2 Mefragment,
     * 3 Indentfragment. The adapter and the page listener both index into this list, so reordering
     * it changes which radio button selects which page.
     */
    private List<Fragment> fragments;
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    /**
     * Time of the last back press, in milliseconds. It starts at 0, so the first press always
     * shows the toast rather than exiting.
     */
    private long mExitTime;// 双击退出使用
    /**
     * Static, so a single toast object is reused by every showTips call, and by every instance of
     * this activity.
     */
    private static TipsToast tipsToast;// 提示
    /**
     * Replaced in onCreate by the "userinfo" entry of the "jieshouinfo" preferences, which is null
     * when that entry is absent.
     */
    private String tru = "true";
    /**
     * Set to true in onActivityResult when a request-code-1 result reports that the network is
     * available again.
     */
    public static boolean NetIsOpen = false;//用来记录网络状态
    /**
     * Set to true when any activity result returns result code 20.
     */
    public static boolean IsLogin = false;//记录在fragment中是否登陆成功
    private String userName;

    private ImageView dian;//用来标示是未读信息
    private ImageView lingdang;//用于在消息栏显示

    private NetState receiver;

    /**
     * Filled by dealWith case 200 and read later by the update button handler and its download
     * thread, so it must stay set until the download starts.
     */
    private VersionInfoEntity Version;//用来记录版本信息

    private String version;//用来记录版本号
    /**
     * Starts empty, so readers see zero cities until the first city-list reply is split into it by
     * dealWith case 500.
     */
    public static String[] city_data = {};//存储城市的数组

    private PopupWindow IndentINfopopupWindow;

    protected Object getFile(String url) {
        return null;
    }


    /**
     * Tracks the visible page; written by onPageSelected and by onActivityResult for result code
     * 101.
     */
    private int currentItem = 0; // 标记当前切换的ViewPager(切换选项卡)

	/*--------------------------------------极光推送-----------------------------------------------*/

    // 极光推送开始
    public static final String KEY_MESSAGE = "message";
    /**
     * Intent extra keys that MessageReceiver reads from incoming broadcasts.
     */
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT_TYPE = "content_type";

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired.
     */
    private MessageReceiver mMessageReceiver;

    /**
     * The two actions MessageReceiver handles: the first carries a notice with a content type and
     * extras, the second carries JSON with a recommended article ID.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.fenvolor.washer.MESSAGE_RECEIVED_ACTION";
    public static final String HUODONG_MESSAGE_RECEIVED_ACTION = "com.fenvolor.washer.HUODONG_MESSAGE_RECEIVED_ACTION";

    /**
     * City table, filled from the server list by dealWith case 500 and skipping names it already
     * holds.
     */
    private CityDao mDao = new CityDaoImpl(this);
    /**
     * Notice store shared by the badge icons, the unseen-order dialog, the push receiver and the
     * order lookups, which mark rows as seen by bill number or code.
     */
    private InfoDao mInfoDao = new InfoDaoImpl(this);
    Const mConst = new Const(this);

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These DAOs are built here with the activity as context, before any network reply can
        // arrive that writes to them.
        IpDao = new IpAddressImpl(this);
        mAtricleDao = new ArticleDaoImpl(this);

        SharedPreferences login = getSharedPreferences("userinfo", MODE_PRIVATE);
        // A null username means nobody is logged in, and inJPsh skips setting the push alias in
        // that case.
        userName = login.getString("username", null);

        SharedPreferences jieshou = getSharedPreferences("jieshouinfo", MODE_PRIVATE);
        tru = jieshou.getString("userinfo", null);
        System.out.println("接受得到消息推送接受情况是：" + tru);
        // Sends the version check at once; the reply arrives later through dealWith case 200,
        // which may show the update dialog.
        getVersion();//获取版本号
        initNetStateReceiver();  //初始化网络状态监听
        // Must run after userName has been read above, because the alias comes from it.
        inJPsh();
        registerMessageReceiver();  // 用以接收消息和通知
        // initView runs last, but no reply handler here touches the pager, so the network calls
        // above can be started before it.
        initView();

    }


    /**
     * 初始化监听网络变化情况
     */
    private void initNetStateReceiver() {
        receiver = new NetState();
        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_ACTION is broadcast whenever connectivity changes, so NetState is notified
        // of each change while the activity is alive.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // Calls the receiver once directly with a null intent, so the current network state is
        // evaluated at startup rather than only after the first change.
        receiver.onReceive(MainActivity.this, null);//调用自定义类
    }

    /**
     * Stores the group of recommended articles parsed by dealWith case 400.
     */
    private ArticleDao mAtricleDao;

    private void initView() {

        viewPager = (ViewPager) findViewById(R.id.Viewpage_all);
        // Passing a null transformer means the pages are drawn with no custom transition effect.
        viewPager.setPageTransformer(true, null);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_all);
        // These two tab buttons get their top icons swapped by getCount_No, so they must be looked
        // up before onResume calls it.
        MeButton = (RadioButton) findViewById(R.id.radio2);
        IndentBut = (RadioButton) findViewById(R.id.radio1);
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment2());
        fragments.add(new Morefragment());
        fragments.add(new Mefragment());
        fragments.add(new Indentfragment());
        radioGroup.setOnCheckedChangeListener(new linnerCheckedChangeListener());
		/* 初始化时默认启动第一个Fragment */
        viewPager.setAdapter(new InnerFragmentStatePagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPageListener());
        // The off-screen limit equals the page count, so all four fragments stay alive and are not
        // rebuilt when tabs switch.
        viewPager.setOffscreenPageLimit(fragments.size());

    }
    private RadioButton MeButton;
    private RadioButton IndentBut;

    /**
     * Asks mInfoDao for the count with both arguments "0". Zero puts the normal selector icons on
     * both tab buttons, and any other count puts the "_two" variants there, so a new unread order
     * notice shows up on the tabs.
     */
    private void getCount_No() {
        int Count = mInfoDao.getNoCount("0", "0");
        System.out.println("数据库获得的条数：" + Count + "");
        if (Count == 0) {
            // The drawable goes in the top slot with its intrinsic bounds, which keeps the icon
            // above the tab label.
            Drawable drawableTop = getResources().getDrawable(R.drawable.selector_me);
            MeButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            Drawable drawableTop2 = getResources().getDrawable(R.drawable.selector_indent);
            IndentBut.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop2, null, null);
        } else {
            Drawable drawableTop = getResources().getDrawable(R.drawable.selector_me_two);
            MeButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            Drawable drawableTop2 = getResources().getDrawable(R.drawable.selector_indent_two);
            IndentBut.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop2, null, null);
        }
    }

    /**
     * Lists unseen notices, keeps only the order notices and shows them in a dialog unless one is
     * already open.
     */
    private void getWeiKanIndent() {
        List<InfoEnticity> IndentInfo = new ArrayList<InfoEnticity>();
        IndentInfo = mInfoDao.getAllNoSee("0");
        // Walks backwards so that a removal does not shift the indexes still to be visited. For
        // example, types 0, 2, 0 at indexes 0 to 2 give: index 2 kept, index 1 removed, index 0
        // kept, leaving two notices.
        for (int i = IndentInfo.size() - 1; i >= 0; i--) {// 只列出订单通知
            if (!"0".equals(IndentInfo.get(i).getType())) IndentInfo.remove(i);
        }
        System.out.println("++++++++++++++" + IndentInfo.toString());
        if (!IndentInfo.isEmpty()) {
            // onResume calls this each time the activity returns, so the IsShow guard keeps a
            // second dialog from stacking on one that is still open.
            if (IsShow != true) {
                ShowIndentInfoDialog(IndentInfo);
            }
        }

    }

    /**
     * True from the moment the order dialog is shown until it is dismissed by the close button or
     * by an item tap.
     */
    private boolean IsShow = false;

    private void ShowIndentInfoDialog(final List<InfoEnticity> Indentinfo) {

        // The dialog is shown first and its content replaced afterwards, so the views looked up
        // below come from dialog_home_mendian_list.
        final AlertDialog dialog1 = new AlertDialog.Builder(this).show();
        // Not cancelable, so only the close button or an item tap dismisses it, and both of those
        // paths reset IsShow.
        dialog1.setCancelable(false);
        IsShow = true;
        dialog1.setContentView(R.layout.dialog_home_mendian_list);
        TextView tit = (TextView) dialog1.findViewById(R.id.dialoghome_title);
        Button btn = (Button) dialog1.findViewById(R.id.dialoghome_close);
        tit.setText("您的订单有更新…");
        ListView lv = (ListView) dialog1.findViewById(R.id.dialoghome_list);
        final IndentInfoAdapter adapter = new IndentInfoAdapter(this, Indentinfo);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                InfoEnticity info = (InfoEnticity) adapter.getItem(position);
                String Content = info.getContent();
                // This loading HUD is dismissed either in MoredealWith or in the request error
                // callback.
                SimpleHUD.showLoadingMessage(MainActivity.this,
                        "正在处理…", true);
                // When the notice text contains a full-width comma, the bill number is taken from
                // the first segment with its first two and last three characters dropped. A
                // 20-character segment gives the 15 characters at indexes 2 to 16. Otherwise the
                // number stored with the notice is used.
                if (Content.contains("，")) {
                    String[] IndentInfo = Content.split("，");
                    String indent = IndentInfo[0];
                    System.out.println("数据库获得的数据是：" + indent);
                    System.out.println("数据库获得的数据订单是：" + indent.substring(2, indent.length() - 3));
                    GetUpdataOrderInfo(indent.substring(2, indent.length() - 3));
                } else {
                    GetUpdataOrderInfo(info.getNumber());
                }
                // The dialog closes at once; the result of the lookup arrives later and either
                // opens a detail screen or shows a toast.
                dialog1.dismiss();
                IsShow = false;
            }
        });
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                IsShow = false;
            }
        });

    }

    /**
     * The length of the bill number picks the endpoint and the Type. Over 14 characters gives "0",
     * exactly 14 gives "1", and under 14 gives "2". For example, a 12-character bill goes to the
     * LC endpoint, and it is marked seen and the tab icons refreshed before the reply arrives.
     * Type lives in a field, so MoredealWith reads whichever value the latest request set.
     */
    private void GetUpdataOrderInfo(final String bill) {
        String URL = "";
        String token = "";
        System.out.println("数据库获得的数据GetUpdataOrderInfo订单是：" + bill + "bill.length():" + bill.length());
        if (bill.length() > 14) {
            Type = "0";
            URL = "http://203.0.113.10:6789/LOS.asmx/Order_QueryByBillNo";
            token = "123";
        } else if (bill.length() == 14) {
            Type = "1";
            URL = "http://203.0.113.10:4567/LSS.asmx/Order_QueryByBillNo";
            token = "633333";
        } else if (bill.length() < 14) {
            Type = "2";
            URL = "http://203.0.113.10:4567/LC.asmx/Order_QueryByBillNo";
            token = "123";
            mInfoDao.updateopstateInfo("1", bill);
            getCount_No();
        }
        System.out.println("数据库获得的数据GetUpdataOrderInfo订单是：" + bill + "" + URL);
        Map<String, String> map = new HashMap<String, String>();
        map.put("billNo", bill);
        map.put("token", token);
        // The map entries are sent as the POST parameters. A reply goes to MoredealWith, while an
        // error dismisses the HUD and shows Volley's message.
        VolleyRequest.getVolley(this).SendVolleyPostJsonString(URL, map, new VolleyInterface() {

            @Override
            public void ResponseResult(String result) {
                MoredealWith(result);

            }

            @Override
            public void ResponError(VolleyError volleyError) {
                SimpleHUD.dismiss();
                Toast.makeText(MainActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG)
                        .show();
            }
        });

    }

    /**
     * Set by GetUpdataOrderInfo and read by MoredealWith to choose between the cabinet branch and
     * the phone or shop branch.
     */
    private String Type = "0";

    /**
     * Unwraps the XML reply into JSON and checks that IsSuccess is the string "true". Type "2"
     * builds an OrderEntity and opens CabintIndentDetaileActivity; any other Type builds a
     * UserIdent and opens IndentDetailActivity2. Both pass the Type along as the "type" extra.
     */
    private void MoredealWith(String Json) {
        try {
            JSONObject objjson = new JSONObject(VolleyUtils.parseXml(Json));
            String IsSuccess = objjson.getString("IsSuccess");
            String ErrorMsg = objjson.getString("ErrorMsg");
            if ("true".equals(IsSuccess)) {
                System.out.print("更新的订单信息是：" + objjson.getString("Rst"));
                JSONObject obj = objjson.getJSONObject("Rst");
                if (Type.equals("2")) {
                    String InputID = obj.getString("InputID");
                    String SiteName = obj.getString("SiteName");
                    String Code = obj.getString("Code");
                    String InputCount = obj.getString("InputCount");
                    String InputDate = obj.getString("InputDate");
                    // getBoolean throws when the field is missing or not a boolean, which sends
                    // the whole reply to the catch block below.
                    boolean IsCancel = obj.getBoolean("IsCancel");
                    String CancelDate = obj.getString("CancelDate");
                    boolean IsWashing = obj.getBoolean("IsWashing");
                    String WashingDate = obj.getString("WashingDate");
                    String WashingUserCode = obj.getString("WashingUserCode");
                    boolean isBack = obj.getBoolean("isBack");
                    String BackputID = obj.getString("BackputID");
                    String BackCount = obj.getString("BackCount");
                    String Price = obj.getString("Price");
                    String WashedDate = obj.getString("WashedDate");
                    String WashedUserCode = obj.getString("WashedUserCode");
                    boolean IsOutput = obj.getBoolean("IsOutput");
                    String OutputDate = obj.getString("OutputDate");
                    String Own_Money = obj.getString("Own_Money");
                    String Disc_Money = obj.getString("Disc_Money");
                    boolean IsBackOwn = obj.getBoolean("IsBackOwn");
                    String BackOwnDate = obj.getString("BackOwnDate");
                    String BackOwnUserCode = obj.getString("BackOwnUserCode");
                    OrderEntity orderEntity = new OrderEntity(InputID, SiteName, Code, InputCount, InputDate, IsCancel, CancelDate, IsWashing, WashingDate, WashingUserCode, isBack, BackputID, BackCount, Price, WashedDate, WashedUserCode, IsOutput, OutputDate, Own_Money, Disc_Money, IsBackOwn, BackOwnDate, BackOwnUserCode,true,"");
                    // Marks the notice seen under the returned cabinet Code, so the badge count
                    // drops the next time getCount_No runs.
                    mInfoDao.updateopstateInfo("1", Code);
                    SimpleHUD.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("indent", orderEntity);
                    intent.putExtra("type", Type);
                    intent.setClass(this, CabintIndentDetaileActivity.class);
                    this.startActivity(intent);
                    System.out.print("启动到柜子订单详情里面：" + objjson.getString("Rst"));
                } else {
                    String BillNo = obj.getString("BillNo");
                    String Price = obj.getString("Price");
                    String CreateDate = obj.getString("CreateDate");
                    String OrderState = obj.getString("OrderState");
                    String ShopName = obj.getString("ShopName");
                    String GetTimeStart = obj.getString("GetTimeStart");
                    String GroupID = obj.getString("GroupID");
                    String Count = obj.getString("Count");
                    String State = "1";
                    // Marks the notice seen under the returned BillNo before the detail screen
                    // opens.
                    mInfoDao.updateopstateInfo("1", BillNo);
                    UserIdent indentinfo = new UserIdent(BillNo, Price, CreateDate, OrderState, ShopName, GetTimeStart, GroupID, State, Count);
                    SimpleHUD.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("indent", indentinfo);
                    intent.putExtra("type", Type);
                    intent.setClass(this, IndentDetailActivity2.class);
                    this.startActivity(intent);
                    System.out.print("启动到手机和门店订单详情里面：" + objjson.getString("Rst"));
                }
            } else {
                SimpleHUD.dismiss();
                Toast.makeText(this, "您的订单有误", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            SimpleHUD.dismiss();
            Toast.makeText(this, "您的订单有误", Toast.LENGTH_LONG).show();
        }
    }

    // 把信息列表绑定进dialog
    private void SetIndentInfo(final List<InfoEnticity> IndentInfo, ListView lis) {
        // Binds the given notices to the list through InfoAdapter.
        InfoAdapter adapter = new InfoAdapter(this, IndentInfo);
        lis.setAdapter(adapter);
    }

    /**
     * Created in onCreate.
     */
    private IpAddressDao IpDao;

    /**
     * Counts unseen notices with the single argument "0". A nonzero count shows the dot and the
     * info1 bell image, and zero hides the dot and shows info2.
     */
    private void setmessgeinfo() {
        int Count = mInfoDao.getNoCount("0");
        System.out.println("数据库获得的条数：" + Count + "");
        dian = (ImageView) findViewById(R.id.fnt_me_myinfo_dian);
        lingdang = (ImageView) findViewById(R.id.me_info_icon);
        if (mInfoDao.getNoCount("0") != 0) {
            dian.setVisibility(View.VISIBLE);
            lingdang.setImageResource(R.drawable.info1);
        } else {
            dian.setVisibility(View.GONE);
            lingdang.setImageResource(R.drawable.info2);
        }
    }

    /**
     * Returns the prebuilt fragments from the list instead of creating new ones, so each page
     * always maps to the same instance.
     */
    public class InnerFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

        public InnerFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * ViewPageListener监听类
     *
     */
    public class ViewPageListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * Checking the matching radio fires the radio listener, which asks for the page already
         * showing; the pager does not reselect its current page, so the two listeners do not loop.
         */
        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            switch (currentItem) {
                case 0:
                    radioGroup.check(R.id.radio0);
                    break;
                case 1:
                    radioGroup.check(R.id.radio1);
                    break;
                case 2:
                    radioGroup.check(R.id.radio2);
                    break;
                case 3:
                    radioGroup.check(R.id.radio3);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

    }

    /**
     * RadioGroup选项卡改变
     *
     */
    private class linnerCheckedChangeListener implements OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio0:
                    // The false argument jumps straight to the page without a smooth scroll.
                    viewPager.setCurrentItem(0, false);
                    break;
                case R.id.radio1:
                    viewPager.setCurrentItem(1, false);

                    break;
                case R.id.radio2:
                    viewPager.setCurrentItem(2, false);

                    break;
                case R.id.radio3:
                    viewPager.setCurrentItem(3, false);

                    break;
            }
        }

        /**
         * Opens LoginActivity with request code 50, and only when no username is stored.
         */
        private void StartActivity() {
            if (userName == null) {
                startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 50);
            }

        }
    }

    @Override
    protected void onResume() {
        // Re-reads the username because a login or logout may have happened while the activity was
        // in the background.
        super.onResume();
        SharedPreferences login = getSharedPreferences("userinfo", MODE_PRIVATE);
        userName = login.getString("username", null);
        getCount_No();
        // Fetched on every resume; dealWith case 500 only inserts names that are not already
        // stored, so repeated fetches add no duplicates.
        getCityList();
        getWeiKanIndent();
        System.out.println("进入到mainactivity的重新开始方法了");
    }

    /**
     * Posts for the shop city list; a reply goes to dealWith case 500 and an error shows a toast.
     */
    private void getCityList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", "123");
        VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Shop_City", map, new VolleyInterface() {

            @Override
            public void ResponseResult(String result) {
                dealWith(500, result);
            }

            @Override
            public void ResponError(VolleyError volleyError) {
                Toast.makeText(MainActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 获得APP版本号
     */
    private void getVersion() {
        // Reads this app's own versionName and passes it to Updataversion. If the package lookup
        // fails, no version check is sent.
        PackageManager manager = this.getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
            System.out.println("获得的版本号Mainactyivity中是：" + version);
            Updataversion(version);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends softType "0" and the current version number; the reply goes to dealWith case 200,
     * which decides whether to offer an update.
     */
    private void Updataversion(final String version) {
        System.out.println("获得的版本号是：" + version);
        Map<String, String> map = new HashMap<String, String>();
        map.put("softType", "0");
        map.put("versionNo", version);
        map.put("token", "123");
        System.out.println("更新版本的url：http://203.0.113.10:6789/LOS.asmx/Version_Check");
        VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Version_Check", map, new VolleyInterface() {

            @Override
            public void ResponseResult(String result) {
                dealWith(200, result);
            }

            @Override
            public void ResponError(VolleyError volleyError) {
                Toast.makeText(MainActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();

            }
        });
    }

    // 启动极光推送机制
    private void inJPsh() {
        // The push alias is set to the username so that pushes can target this user. The callback
        // only logs the result code, alias and tags.
        if (userName != null) {
            JPushInterface.setAlias(getApplicationContext(), userName, new TagAliasCallback() {

                @Override
                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                    System.out.println("这是arg0" + arg0 + "这是arg1" + arg1 + "这是arg2" + arg2);

                }
            });
        }
    }

    private void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 is the highest ordering value used for ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        filter.addAction(HUODONG_MESSAGE_RECEIVED_ACTION);
        // Only senders holding the app's JPUSH_MESSAGE permission can deliver to this receiver.
        registerReceiver(mMessageReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    /**
     * Holds the last group of four articles that was parsed; dealWith case 400 inserts it.
     */
    private RecommentGroups Article;

    /**
     * Asks for the recommended articles with the given IDs; the reply is handled by dealWith case
     * 400.
     */
    private void getRecommentAtricle(String recommentID) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("recommentIDs", recommentID);
        map.put("token", "123");
        VolleyRequest.getVolley(this).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Article_GetRecomment", map, new VolleyInterface() {

            @Override
            public void ResponseResult(String result) {
                dealWith(400, result);
            }

            @Override
            public void ResponError(VolleyError volleyError) {
                Toast.makeText(MainActivity.this, VolleyErrorHelper.getMessage(volleyError), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Turns push broadcasts into stored notices or article fetches, depending on the action.
     */
    public class MessageReceiver extends BroadcastReceiver {
        /**
         * A field, so when a broadcast's JSON fails to parse, the ID from an earlier broadcast, or
         * null, is sent instead.
         */
        private String RecommentID;

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("消息已经传递到activity里面了MessageReceiver");
            String messge = intent.getStringExtra(KEY_MESSAGE);
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                System.out.println("MainActivity得到的消息是KEY_MESSAGE：" + messge);
                System.out.println("MainActivity得到的消息是KEY_EXTRAS：" + intent.getStringExtra(KEY_EXTRAS));
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                String type = intent.getStringExtra(KEY_CONTENT_TYPE);
                System.out.println("main----------- >type" + type);
                // Pulls the bill number or recommendation ID out of the extras JSON according to
                // the content type.
                String result = getNumberFromExtras(intent.getStringExtra(KEY_EXTRAS), type);
                System.out.println("检查数据库是否存在===+" + result + messge);
                // Type "0" is an order notice. An existing row for the same bill is updated,
                // otherwise a new row is inserted, and then the tab icons are refreshed to show
                // it.
                if ("0".equals(type)) {
                    System.out.println("检查数据库是否存在===+" + mInfoDao.checkIsHas(result));
                    if (mInfoDao.checkIsHas(result)) {
                        mInfoDao.updateInfo("0", messge, result, "0");//通知
                    } else {
                        // The timestamp is the date and the time joined by a space, in the form
                        // yyyy-MM-dd HH:mm:ss.
                        mInfoDao.insertInfo(new InfoEnticity("0", "1", result, "0", "订单通知", messge, "", getCurrentDate() + " " + getCurrentTime()));
                    }
                    getCount_No();
                } else if ("2".equals(type)) {
                    // Recommendation (type "2") and shopping (type "1") notices are always
                    // inserted as new rows, with no duplicate check.
                    mInfoDao.insertInfo(new InfoEnticity("2", "1", result, "0", "推荐通知", messge, "", getCurrentDate() + " " + getCurrentTime()));
                } else if ("1".equals(type)) {
                    mInfoDao.insertInfo(new InfoEnticity("1", "1", result, "0", "购物通知", messge, "", getCurrentDate() + " " + getCurrentTime()));
                }
                System.out.println("打印数据库的数量：" + mInfoDao.getNoCount("0"));
            } else if (HUODONG_MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String json = intent.getStringExtra("RecommentActriclejson");
                try {
                    JSONObject jo = new JSONObject(json);
                    RecommentID = jo.getString("RecommentID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getRecommentAtricle(RecommentID);
            }
        }
    }

    /**
     * For type "0" it returns BillNo and for type "2" it returns RecommentID. Type "1" or any
     * other type returns the raw extras string. For example, extras {"BillNo":"X"} with type "0"
     * gives "X". A missing key or bad JSON throws JSONException, which is caught, so the raw
     * string is returned.
     */
    public String getNumberFromExtras(String stringExtra, String type) {
        System.out.println("截取之前的字符串stringExtra：" + stringExtra);
        String result = stringExtra;
        try {
            JSONObject jo = new JSONObject(result);
            if ("0".equals(type)) {
                result = jo.getString("BillNo");
            } else if ("1".equals(type)) {
            } else if ("2".equals(type)) {
                result = jo.getString("RecommentID");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 极光推送结束

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters both receivers that onCreate registered; unregistering one that was never
        // registered would throw.
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Installs only an archive that passes the signature check. A failing file is deleted and
     * nothing is launched. A passing file is opened with the system package installer view, and
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from the download thread.
     */
    private void installApk(File file) {
        if (!isSignedLikeThisApp(file)) {
            if (file != null) {
                file.delete();
            }
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, has signatures, has this app's package name and
     * has a signature array equal, element by element and in order, to the installed app's. For
     * example, an archive with another package name returns false before any signatures are
     * compared.
     */
    public boolean isSignedLikeThisApp(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager manager = getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Dispatches a server reply by code: 200 is the version check, 400 is the recommended articles
     * and 500 is the city list. Any other code does nothing.
     */
    public void dealWith(int type, String json) {
        switch (type) {
            case 200://获得版本号信息
                // Dismisses any HUD that is still showing before the version reply is parsed.
                SimpleHUD.dismiss();
                try {
                    String str = VolleyUtils.parseXml(json);
                    JSONObject j = new JSONObject(str);
                    String isSuccess = j.getString("IsSuccess");
                    String errorMsg = j.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        String Rst = j.getString("Rst");
                        // A Rst of the literal "null" skips the dialog; otherwise its VersionNo,
                        // Url and Comment build the update prompt.
                        if (!Rst.equals("null")) {
                            JSONObject obj = j.getJSONObject("Rst");
                            String VersionNo = obj.getString("VersionNo");
                            String Url = obj.getString("Url");
                            String Comment = obj.getString("Comment");
                            Version = new VersionInfoEntity(VersionNo, Url, Comment);
                            final AlertDialog Dialog = UpdataVersion.ShowAlertDialog(MainActivity.this, R.layout.updata_item, Version.getComment(), Version.getVersionNo());
                            Dialog.show();
                            Dialog.findViewById(R.id.fnt_updata_ok).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Dialog.dismiss();
                                    try {
                                        // 这里写了一个获取安装文件信息的但是不是安装，而是获取
                                        final CommonProgressDialog gg = UpdataVersion.getAPK(MainActivity.this, Version.getUrl());
                                        gg.setCancelable(true);// 设置可以用“返回键”让其取消
                                        gg.show();
                                        // The download runs off the main thread. It fetches the
                                        // file while updating the progress dialog, waits 2000 ms,
                                        // then hands the file to installApk.
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    File file = DownLoadManager.getFileFromServer(Version.getUrl(), gg);
                                                    sleep(2000);
                                                    installApk(file);
                                                    gg.dismiss(); // 结束掉进度条对话框
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 400://获得推荐的文章信息

                try {
                    String str = VolleyUtils.parseXml(json);
                    JSONObject j = new JSONObject(str);
                    String isSuccess = j.getString("IsSuccess");
                    String errorMsg = j.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        // Rst holds the array of articles and ErrorMsg is reused as the time value
                        // passed to RecommentGroups.
                        JSONArray ja = j.getJSONArray("Rst");
                        String time = j.getString("ErrorMsg");
                        // A new group is built only when exactly four articles arrive. With any
                        // other count, Article keeps its earlier value, which is still passed to
                        // insertArticle.
                        if (ja.length() == 4) {
                            JSONObject jo = ja.getJSONObject(0);
                            String ArticleID1 = jo.getString("ArticleID");
                            String ArticleTitle1 = jo.getString("ArticleTitle");
                            String ImageBig1 = jo.getString("ImageBig");
                            String ImageSmall1 = jo.getString("ImageSmall");

                            JSONObject jo2 = ja.getJSONObject(1);
                            String ArticleID2 = jo2.getString("ArticleID");
                            String ArticleTitle2 = jo2.getString("ArticleTitle");
                            String ImageBig2 = jo2.getString("ImageBig");
                            String ImageSmall2 = jo2.getString("ImageSmall");

                            JSONObject jo3 = ja.getJSONObject(2);
                            String ArticleID3 = jo3.getString("ArticleID");
                            String ArticleTitle3 = jo3.getString("ArticleTitle");
                            String ImageBig3 = jo3.getString("ImageBig");
                            String ImageSmall3 = jo3.getString("ImageSmall");

                            JSONObject jo4 = ja.getJSONObject(3);
                            String ArticleID4 = jo4.getString("ArticleID");
                            String ArticleTitle4 = jo4.getString("ArticleTitle");
                            String ImageBig4 = jo4.getString("ImageBig");
                            String ImageSmall4 = jo4.getString("ImageSmall");
                            Article = new RecommentGroups(ArticleID1, ArticleID2, ArticleID3, ArticleID4, ArticleTitle1, ArticleTitle2, ArticleTitle3, ArticleTitle4, ImageBig1, ImageBig2, ImageBig3, ImageBig4, ImageSmall1, ImageSmall2, ImageSmall3, ImageSmall4, time);
                        }
                        mAtricleDao.insertArticle(Article);
                    }
                } catch (Exception e) {

                }
                break;
            case 500://返回的是城市列表的接口

                try {
                    String str = VolleyUtils.parseXml(json);
                    JSONObject jo = new JSONObject(str);
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        String city = jo.getString("Rst");
                        System.out.println("获得的———————————————————城市列表是：" + city);
                        // Splits on the full-width comma and inserts each city with its pinyin
                        // unless it is already stored. For example, "A，B，A" inserts A and B, and
                        // the second A is skipped by is_Exist.
                        city_data = city.split("，");
                        for (int i = 0; i < city_data.length; i++) {
                            String data = city_data[i];
                            if (data.contains("，")) {
                                data.replace("，", "");
                                data = data.trim();
                            }

                            if (!mDao.is_Exist(data)) {
                                mDao.insertCity(data, PingYinUtil.getPingYin(data));
                            }

                        }

                    } else {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }


    /**
     * 双击退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null) {
                String keyStr = data.getStringExtra("key");// 网络返回值
                System.out.println("--------- onActivityResult -------keyStr=" + keyStr);
                if ("-1".equals(keyStr)) {// 未启用网络
                    showTips(R.drawable.tips_error, "网络不可用...");

                } else {// 网络可用
                    NetState.IS_ENABLE = true;
                    NetIsOpen = true;
                    showTips(R.drawable.tips_smile, "网络已恢复正常...");
                    if ("1".equals(keyStr)) {
                    } else if ("2".equals(keyStr)) {
                    } else if ("3".equals(keyStr)) {
                    }
                }
            }
        }
        if (resultCode == 101) {
            currentItem = 1;
            viewPager.setCurrentItem(1);

        }
        if (resultCode == 20) {
            IsLogin = true;
            System.out.println("MainActivity登录返回的信息");
        }

    }

    /**
     * 提示信息
     *
     * @param iconResId
     * @param tips
     */
    public void showTips(int iconResId, String tips) {
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText(getApplication().getBaseContext(), tips, Toast.LENGTH_SHORT);
        }
        tipsToast.show();
        tipsToast.setIcon(iconResId);
        tipsToast.setText(tips);
    }

    /**
     * 获得当前日期
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate() {
        // Formats the current instant in the default time zone as yyyy-MM-dd; MessageReceiver
        // joins it with getCurrentTime to timestamp each notice.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());// 获取当前时间
        return sdf.format(date);

    }

    /**
     * 获得当前时间
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        // Formats the current instant as 24-hour HH:mm:ss, the second half of a notice timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());// 获取当前时间
        return sdf.format(date);

    }

}
