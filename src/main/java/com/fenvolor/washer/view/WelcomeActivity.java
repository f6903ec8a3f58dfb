/*
 * Shows a full-screen splash with a fading image and the app version, then opens MainActivity and
 * finishes. When TApplication.IS_ENABLE is false, a fixed drawable is shown and the timer starts
 * at once. Otherwise the image loader is configured and an ad is requested, and the timer starts
 * once the reply or the error has been handled. setcofig must run before get_bitmap, because
 * setdInfo displays through the loader and the options it sets up.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.MainActivity;
import com.fenvolor.washer.R;
import com.fenvolor.washer.TApplication;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.db.IpAddressDao;
import com.fenvolor.washer.db.IpAddressImpl;
import com.fenvolor.washer.entity.ADEntity;
import com.fenvolor.washer.utlis.Const;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A splash screen that shows either a fixed image or a fetched ad image, then
 * opens MainActivity after a delay.
 */
public class WelcomeActivity extends Activity{

    private ImageView mImageView;
    private IpAddressDao Ipdao = new IpAddressImpl(this);
    Const mConst = new Const(this);
    /**
     * Built in setcofig; it stays null when IS_ENABLE is false, and no ad is loaded in that case.
     */
    private DisplayImageOptions options;
    private TextView mTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        mTextView = (TextView)findViewById(R.id.fnt_welcome_version_info);
        mImageView = (ImageView)findViewById(R.id.fnt_welcome_img);
        // Fades the image from 10% to full opacity over two seconds.
        AlphaAnimation mAnimation = new AlphaAnimation(0.1f, 1.0f);
        mAnimation.setDuration(2000);
        mImageView.setAnimation(mAnimation);
        if(!TApplication.IS_ENABLE){
            mImageView.setBackgroundResource(R.drawable.guide_three);
            goNextPge();
        }else{
            setcofig();
            get_bitmap();
        }
        getVersion();
    }

    private void setcofig() {
        // Empty URIs and failed loads show the welcome drawable. Images are cached in memory and
        // on disk and decoded as RGB_565, which takes two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.welcome)
                .showImageOnFail(R.drawable.welcome)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(20))// 淡入
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Memory-cached images are held to 480 by 800 in a 2 MB weak memory cache. The disk cache
        // keeps up to 50 MB or 1000 files, written as PNG at quality 70.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 70, null)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(1000) // 最多缓存1000个文件
                .build();
        // setdInfo later displays through this same shared instance.
        ImageLoader.getInstance().init(config);
    }
    private void get_bitmap(){

        // ADTypes is sent as the text of a JSON array holding the single string "0", that is
        // ["0"], built through Gson and parsed by JSONArray.
        String[] data= new String[1];
        data[0] = "0";
        Gson gson = new Gson();
        String str = gson.toJson(data);
        try{
            JSONArray mJO = new JSONArray(str);
            Map<String, String> req_data = new HashMap<>();
            req_data.put("shopID", "");
            req_data.put("ADTypes", mJO.toString());
            req_data.put("token", "<token>");
            VolleyRequest requestQueue = VolleyRequest.getVolley(this);
            requestQueue.SendVolleyPostJsonString("http://203.0.113.10:6789/LOS.asmx/AD_Get2", req_data, new VolleyInterface() {
                @Override
                public void ResponseResult(String result) {
                    dealWith(200, result);
                }

                @Override
                public void ResponError(VolleyError error) {
                    // On a network failure the splash still moves on after the usual delay, and
                    // the error is toasted.
                    goNextPge();
                    Toast.makeText(WelcomeActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Reads the reply as other screens do: parseXml unwraps it, IsSuccess must be "true", and the
     * first Rst entry supplies ADType, Url and UpdateDate. When IsSuccess is not "true", the
     * welcome drawable is set as the background instead.
     */
    private void dealWith(int code, String result) {
        switch(code){
            case 200:
                String mString;
                try {
                    mString = VolleyUtils.parseXml(result);
                    JSONObject jo = new JSONObject(mString);
                    String successmsg = jo.getString("IsSuccess");
                    jo.getString("ErrorMsg");
                    if ("true".equals(successmsg)) {
                        JSONArray mJA = jo.getJSONArray("Rst");
                        JSONObject mJSons = (JSONObject) mJA.get(0);
                        ADEntity adEntity = new ADEntity(mJSons.getString("ADType"), mJSons.getString("Url"),
                                mJSons.getString("UpdateDate"));

                        setdInfo(adEntity);

                    } else {
                        mImageView.setBackgroundResource(R.drawable.welcome);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the timer starts whether parsing succeeds, fails or
                // throws.
                goNextPge();
                break;
        }
    }

    private void setdInfo(final ADEntity adEntity) {
        // displayImage loads asynchronously, so the three-second timer runs independently of the
        // download.
        ImageLoader.getInstance().displayImage(adEntity.getUrl(), mImageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String Uri, View view) {

            }

            @Override
            public void onLoadingFailed(String Uri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String Uri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    // 是否第一次显示
                    List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
                    boolean firstDisplay = !displayedImages.contains(Uri);
                    if (firstDisplay) {
                        // 图片淡入效果
                        FadeInBitmapDisplayer.animate(imageView, 500);
                        displayedImages.add(Uri);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String Uri, View view) {

            }
        });

    }



    /**
     * The Handler is created on the main thread, so after 3000 ms the task starts MainActivity and
     * finishes the splash there.
     */
    private void goNextPge() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    //获取APP版本号
    private void getVersion() {
        // Shows the app's own versionName after "version:", for example version:1.2.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            mTextView.setText("version:" +version);
            System.out.println("获得的版本号是："+info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
