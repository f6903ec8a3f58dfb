/*
 * Builds a settings screen: it shows the installed version name, a push-style toggle stored in
 * shared preferences, a logout row, a QR code and a fixed list of menu entries that each open
 * another screen. onCreateView reads the version, binds views, fills the list, wires listeners and
 * then requests the QR link, in that order. Three server calls (shop availability, manual version
 * check and QR link) all reply into dealWith, which picks a parser by an integer code (300, 200,
 * 400). The version-check path can download a package on a background thread and hand it to the
 * system installer.
 */
package com.fenvolor.washer.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.fenvolor.washer.MainActivity;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.db.VersionUrlDao;
import com.fenvolor.washer.db.VersionUrlDaoImpl;
import com.fenvolor.washer.shop.ShopActivity;
import com.fenvolor.washer.utlis.CommonProgressDialog;
import com.fenvolor.washer.utlis.Const;
import com.fenvolor.washer.utlis.DownLoadManager;
import com.fenvolor.washer.utlis.UpdataVersion;
import com.fenvolor.washer.view.BaoDianActivity;
import com.fenvolor.washer.view.FeedBackActivity;
import com.fenvolor.washer.view.HuodongTuijianActivity;
import com.fenvolor.washer.view.LianxiUsActivity;
import com.fenvolor.washer.view.LoginActivity;
import com.fenvolor.washer.view.RinseSofaActivity;
import com.fenvolor.washer.view.XieYiActivity;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields below are set in onCreateView and initView; the listeners and callbacks read them
 * later, so they hold nothing until the view has been created.
 */
public class Indentfragment extends Fragment {
    private View view;
    private ListView mSetListView;

    private RelativeLayout mLyoutGengXin;
    private TextView mTextView;
    private RelativeLayout mTuichu;
    private ToggleButton kaiguan;
    private ImageView Qc_code;

    /**
     * Installed version name from getVersion; stays null if the package lookup fails, and the
     * version label then shows "null".
     */
    private String version;

    private VersionUrlDao VersionUrl;

    private FragmentActivity context;

    private SimpleAdapter adapter;

    Const mConst;
    /**
     * Labels double as routing keys: the item click handler compares each label's text, so
     * renaming an entry here also needs the matching equals check changed.
     */
    private String[] content = {"积分商城", "加盟净衣坊", "加盟洁悦阁", "洗衣宝典", "活动推荐", "常见问题", "意见反馈", "帮助中心", "联系我们", "用户协议", "关于净衣坊"};
    /**
     * Parallel to content and img by index; getDta loops over this array's length, so content and
     * img must be at least this long or building the rows throws ArrayIndexOutOfBoundsException.
     */
    private int[] iocn = {R.drawable.jifenshangchegn, R.drawable.jia_men, R.drawable.jia_men, R.drawable.xiyibaodian, R.drawable.huodongtuijian, R.drawable.changjianwenti, R.drawable.yijianfankui, R.drawable.bangzhuzhongxin, R.drawable.lianxiwomen, R.drawable.yonghuxieyi, R.drawable.qita};
    private int[] img = {R.drawable.homeright, R.drawable.homeright, R.drawable.homeright, R.drawable.homeright, R.drawable.homeright, R.drawable.homeright, R.drawable.homeright, R.drawable.homeright, R.drawable.homeright, R.drawable.homeright, R.drawable.homeright};
    /**
     * Fixed value sent by getNewUrl as versionNo, independent of the installed version held in
     * version.
     */
    private String Version = "1.0";
    /**
     * String form of the toggle state; "true" is also the default when no preference has been
     * saved, so the toggle starts checked on first run.
     */
    private String str = "true";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.more_layout_frangment, null);

        context = getActivity();
        mConst = new Const(context);
        VersionUrl = new VersionUrlDaoImpl(getActivity());
        // Order matters: initView writes version into the label, so getVersion must run first;
        // setData and setListener use mSetListView and mTuichu, which initView assigns.
        getVersion();
        initView(view);
        setData();
        setListener();
        // Asynchronous: the QR image appears only when the reply reaches dealWith case 400.
        getNewUrl(Version);
        return view;
    }

    //判断商城是否开通
    private void ShopIsOpen() {
        // The token value is sent as-is with every request in this class.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", "123");
        VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Mall_Use", map, new VolleyInterface() {
            @Override
            public void ResponseResult(String Result) {
                // Code 300 makes dealWith read a boolean Rst and open the shop only when it is
                // true.
                dealWith(300, Result);
            }

            @Override
            public void ResponError(VolleyError Error) {
                Toast.makeText(context, VolleyErrorHelper.getMessage(Error), Toast.LENGTH_LONG).show();
            }
        });

    }

    private void setListener() {
        // Logout wipes every key in the "userinfo" preferences file, not just a login flag, then
        // opens the login screen for a result using request code 0x35.
        mTuichu.setOnClickListener(new View.OnClickListener() {//退出
            @Override
            public void onClick(View v) {
                SharedPreferences pref = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();
                startActivityForResult(new Intent(context, LoginActivity.class), 0x35);
            }
        });


        mSetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch is a separate if, not else-if, so a position runs every branch whose
                // label equals content[position]; with unique labels exactly one fires, and an
                // unmatched label does nothing.
                if (content[position].equals("积分商城")) {
                    ShopIsOpen();
                }
                // Both franchise entries open the same activity and differ only in the "name"
                // extra passed to it.
                if (content[position].equals("加盟净衣坊")) {
                    Intent intent = new Intent();
                    intent.putExtra("name", "加盟净衣坊");
                    intent.setClass(context, RinseSofaActivity.class);
                    startActivity(intent);
                }

                if (content[position].equals("加盟洁悦阁")) {
                    Intent intent = new Intent();
                    intent.putExtra("name", "加盟洁悦阁");
                    intent.setClass(context, RinseSofaActivity.class);
                    startActivity(intent);
                }
                // The article entries share BaoDianActivity; the title and articleType extras
                // ("2", "0" and "1" here and below) select what it shows.
                if (content[position].equals("洗衣宝典")) {
                    Intent intent = new Intent(context, BaoDianActivity.class);
                    intent.putExtra("title", "洗衣宝典");
                    intent.putExtra("articleType", "2");
                    startActivity(intent);
                }

                if (content[position].equals("常见问题")) {
                    Intent intent = new Intent(context, BaoDianActivity.class);
                    intent.putExtra("title", "常见问题");
                    intent.putExtra("articleType", "0");
                    startActivity(intent);
                }
                if (content[position].equals("联系我们")) {
                    Intent intent = new Intent();
                    intent.setClass(context, LianxiUsActivity.class);
                    startActivity(intent);
                }


                // Opens the about page in whatever app handles ACTION_VIEW for a web URI, outside
                // this app.
                if (content[position].equals("关于净衣坊")) {
                    String address = "http://www.laundry.example";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                    startActivity(i);

                }
                if (content[position].equals("帮助中心")) {
                    Intent intent = new Intent(context, BaoDianActivity.class);
                    intent.putExtra("title", "帮助中心");
                    intent.putExtra("articleType", "1");
                    startActivity(intent);
                }

                if (content[position].equals("用户协议")) {

                    Intent intent = new Intent(context, XieYiActivity.class);
                    startActivity(intent);
                }


                if (content[position].equals("活动推荐")) {

                    Intent intent5 = new Intent(context, HuodongTuijianActivity.class);
                    startActivity(intent5);
                }
                if (content[position].equals("意见反馈")) {
                    Intent intent = new Intent();
                    intent.setClass(context, FeedBackActivity.class);
                    intent.putExtra("name", "意见反馈");
                    startActivity(intent);
                }
            }

        });

    }

    private void initView(View view) {
        mTextView = (TextView) view.findViewById(R.id.fnt_more_clothe_banben);
        // Concatenation turns a null version into the text "null" rather than throwing.
        mTextView.setText("当前版本 " + version);
        mLyoutGengXin = (RelativeLayout) view.findViewById(R.id.fnt_more_clothes_jiancha_genxing);
        mLyoutGengXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading HUD is dismissed in dealWith case 200 on success, or in ResponError
                // on failure.
                SimpleHUD.showLoadingMessage(context, "正在为您检查……", true);
                getVersionInfo();
            }
        });


        //开关
        kaiguan = (ToggleButton) view.findViewById(R.id.fnt_set_kaiguan);
        // Boolean.valueOf is true only for "true" (any case), so any other stored string,
        // including a corrupted one, shows the toggle unchecked.
        kaiguan.setChecked(Boolean.valueOf(context.getSharedPreferences("jieshouinfo", Context.MODE_PRIVATE).getString("userinfo", str)));
        kaiguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches do the same thing: the new state is stored as "true" or "false"
                // under key "userinfo" in the "jieshouinfo" file.
                if (isChecked) {
                    str = Boolean.toString(isChecked);
                    setInfo(str);
                } else {
                    str = Boolean.toString(isChecked);
                    setInfo(str);
                }
            }
        });

        mSetListView = (ListView) view.findViewById(R.id.fnt_setting_listview);
        mTuichu = (RelativeLayout) view.findViewById(R.id.fnt_setting_layout_tuichu_item);
        Qc_code = (ImageView) view.findViewById(R.id.qc_code);
    }


    /**
     * commit writes synchronously on the calling thread and returns only after the write
     * completes.
     */
    private void setInfo(String tr) {
        SharedPreferences userinfo = context.getSharedPreferences("jieshouinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        editor.putString("userinfo", tr);
        editor.commit();

    }

    private void setData() {

        List<Map<String, Object>> list1 = getDta();
        // Keys must match those put by getDta; each key's value fills the view with the same index
        // in to, e.g. "iocn" to the left image.
        String[] from = {"iocn", "content", "imag"};
        int[] to = {R.id.fnt_setting_item_img_left, R.id.fnt_setting_content_item, R.id.fnt_setting_item_img_right};
        adapter = new SimpleAdapter(context, list1, R.layout.setting_item, from, to);
        mSetListView.setAdapter(adapter);
        // Must follow setAdapter, since setListView returns early when the list has no adapter.
        setListView(mSetListView);
    }

    /**
     * Builds one map per row with a left icon, a label and a right arrow, taken from the three
     * parallel arrays at index i.
     */
    private List<Map<String, Object>> getDta() {
        Map<String, Object> map;
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();//数据源
        for (int i = 0; i < iocn.length; i++) {
            map = new HashMap<>();
            map.put("iocn", iocn[i]);
            map.put("content", content[i]);
            map.put("imag", img[i]);
            data_list.add(map);
        }
        return data_list;
    }


    private void getVersion() {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionName comes from the app's own package info; the lookup failing leaves version
            // unchanged.
            version = info.versionName;
            System.out.println("获得的版本号Mainactyivity中是：" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    //检测当前版本是否需要更新
    private void getVersionInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("softType", "0");
        // Unlike getNewUrl, this sends the installed version name, so the server can compare it.
        map.put("versionNo", version);
        map.put("token", "123");
        VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Version_Check", map, new VolleyInterface() {
            @Override
            public void ResponseResult(String Result) {
                dealWith(200, Result);
            }

            @Override
            public void ResponError(VolleyError Error) {
                SimpleHUD.dismiss();
                Toast.makeText(context, VolleyErrorHelper.getMessage(Error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * code selects the reply format: 200 is the manual version check, 300 the shop-open check and
     * 400 the QR link request. Every branch first passes the raw reply through
     * VolleyUtils.parseXml and parses the result as JSON; any parse or missing-key error is only
     * printed.
     */
    private void dealWith(final int code, String json) {
        switch (code) {
            case 200:
                SimpleHUD.dismiss();
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        // org.json's getString returns "null" for a JSON null, so a null Rst means
                        // no newer version; otherwise Rst must be an object with VersionNo, Url
                        // and Comment.
                        if (jo.getString("Rst").equals("null")) {
                            SimpleHUD.showErrorMessage(context, "您的版本是最新版本");
                        } else {
                            JSONObject obj = jo.getJSONObject("Rst");
                            String VersionNo = obj.getString("VersionNo");
                            final String Url = obj.getString("Url");
                            String Comment = obj.getString("Comment");
                            // findViewById on the dialog is called after show(), because the
                            // dialog's content view exists only once it is shown.
                            final AlertDialog Dialog = UpdataVersion.ShowAlertDialog(context, R.layout.updata_item, Comment, VersionNo);
                            Dialog.show();
                            Dialog.findViewById(R.id.fnt_updata_ok).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Dialog.dismiss();
                                    try {
                                        // Progress dialog handed to
                                        // DownLoadManager.getFileFromServer, which receives it
                                        // while it fetches the file; it is cancelable, so the user
                                        // can dismiss it.
                                        final CommonProgressDialog gg = UpdataVersion.getAPK(context, Url);
                                        gg.setCancelable(true);
                                        gg.show();
                                        // The download runs off the UI thread; any failure inside
                                        // is printed and the progress dialog is then left open.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    File file = DownLoadManager.getFileFromServer(Url, gg);
                                                    // Fixed 3000 ms pause between finishing the download
                                                    // and starting the install.
                                                    sleep(3000);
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
                    } else {
                        SimpleHUD.showErrorMessage(context, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 300:
                try {
                    JSONObject joc = new JSONObject(VolleyUtils.parseXml(json));
                    String isSuccess = joc.getString("IsSuccess");
                    String errorMsg = joc.getString("ErrorMsg");
                    if (isSuccess.equals("true")) {
                        // getBoolean accepts a boolean or the strings "true"/"false"; anything
                        // else throws and lands in the catch.
                        if (joc.getBoolean("Rst")) {
                            Intent intent2 = new Intent(context, ShopActivity.class);
                            startActivity(intent2);
                        } else {
                            SimpleHUD.showErrorMessage(context, "商城建设中，敬请期待！！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 400:
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(json));
                    String isSuccess = jo.getString("IsSuccess");
                    String errorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(isSuccess)) {
                        JSONObject obj = jo.getJSONObject("Rst");
                        String url = obj.getString("Url");
                        // The Url inside Rst becomes the QR image content.
                        CreateCode(url);
                    } else {
                        SimpleHUD.showErrorMessage(context, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Installs only a file that MainActivity's isSignedLikeThisApp accepts; a rejected file is
     * deleted and the method returns without installing.
     */
    private void installApk(File file) {
        // The cast requires the hosting activity to be MainActivity, otherwise this throws
        // ClassCastException inside the download thread's try.
        if (!((MainActivity) context).isSignedLikeThisApp(file)) {
            if (file != null) {
                file.delete();
            }
            return;
        }
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The installer is launched as a new task, separate from this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //获取升级包二维码链接
    private void getNewUrl(String versionNo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("softType", "0");
        // versionNo here is the fixed field Version passed in from onCreateView.
        map.put("versionNo", versionNo);
        map.put("token", "123");
        VolleyRequest.getVolley(context).SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/Version_Check", map, new VolleyInterface() {
            @Override
            public void ResponseResult(String Result) {
                dealWith(400, Result);
            }

            @Override
            public void ResponError(VolleyError Error) {
                Toast.makeText(context, VolleyErrorHelper.getMessage(Error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Encodes the given URL as a 500-pixel QR bitmap and places it in Qc_code; an encoding failure
     * is printed and the image is left unchanged.
     */
    private void CreateCode(String getUrl) {
        try {
            System.out.println("进入这个CreateCode(String getUrl)方法里面了");
            Bitmap Qcode = EncodingHandler.createQRCode(getUrl, 500);
            Qc_code.setImageBitmap(Qcode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    // 设置ListView高度
    private void setListView(ListView mListView) {
        // Sets the list's height to the total height of all rows so that every row is laid out at
        // once instead of scrolling inside the list.
        if (mListView == null)
            return;

        ListAdapter listadapter = mListView.getAdapter();
        if (listadapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is inflated fresh and measured with unspecified size (0, 0), so its measured
        // height is its natural content height.
        for (int i = 0; i < listadapter.getCount(); i++) {
            View listItem = listadapter.getView(i, null, mListView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one; e.g. 11 rows of 60 px with a 2 px
        // divider give 660 + 2 × 10 = 680 px.
        params.height = totalHeight + (mListView.getDividerHeight() * (listadapter.getCount() - 1));
        mListView.setLayoutParams(params);
    }

}
