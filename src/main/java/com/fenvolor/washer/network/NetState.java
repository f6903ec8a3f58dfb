/*
 * Keeps one process-wide flag saying whether any network is connected, and raises
 * MainActivity.NetIsOpen only when that flag changes from disconnected to connected.
 */
package com.fenvolor.washer.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvolor.washer.MainActivity;

/**
 * 网络状态监听：IS_ENABLE 表示当前是否有可用的网络连接。
 * 断网后又恢复时置 MainActivity.NetIsOpen，首页据此重新加载。
 * onReceive 可以传 null 的 intent，用来主动检查一次。
 */
public class NetState extends BroadcastReceiver {

	public static boolean IS_ENABLE = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network counts as disconnected.
		boolean connected = info != null && info.isConnected();
		if (connected && !IS_ENABLE) {
			MainActivity.NetIsOpen = true;
		}
		// This is updated after the check, so the comparison above sees the previous state;
		// IS_ENABLE starts true, so the first connected broadcast raises nothing.
		IS_ENABLE = connected;
	}
}
