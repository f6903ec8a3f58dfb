/*
 * Keeps the app-wide TApplication.networkType in step with each broadcast it receives, classing
 * the connection as none, Wi-Fi or mobile. With no active network the type is none. Otherwise a
 * connected Wi-Fi network wins over mobile data when both are up. Any exception is passed to
 * ExceptionUtill.handleException.
 */
package com.fenvolor.washer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvolor.washer.TApplication;
import com.fenvolor.washer.utlis.ExceptionUtill;
import com.fenvolor.washer.utlis.LogUtil;

/**
 * 监听手机是否联网
 */

public class NetWorkStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection at all, so the type is reset to NONE.
            if (activeNetInfo == null) {
                // 清除网络状态
                TApplication.networkType = TApplication.NETWORKTYPE_NONE;
                LogUtil.i("ChangedReceiver", "亲……世界上最遥远的距离就是没网，请检查设置");
            } else {
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    TApplication.networkType = TApplication.NETWORKTYPE_WIFI;
                    LogUtil.i("ChangedReceiver", "用户打开wifi网络连接");
                } else {
                    NetworkInfo moblieNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // If there is an active network but neither Wi-Fi nor mobile is connected,
                    // networkType keeps its previous value.
                    if (moblieNetInfo != null && moblieNetInfo.isConnected()) {
                        TApplication.networkType = TApplication.NETWORKTYPE_MOBILE;
                        LogUtil.i("ChangedReceiver", "用户打开手机数据网络连接");
                    }
                }
            }
        } catch (Exception e) {
            ExceptionUtill.handleException(e);
        }
    }
}
