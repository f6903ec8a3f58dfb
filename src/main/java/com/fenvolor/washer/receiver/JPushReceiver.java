/*
 * Relays JPush custom messages as app broadcasts that only receivers holding JPUSH_MESSAGE get.
 * Every message goes to MESSAGE_RECEIVED_ACTION with its text, extras and content type. Type "2"
 * also goes to HUODONG_MESSAGE_RECEIVED_ACTION, carrying only the extras.
 */
package com.fenvolor.washer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fenvolor.washer.MainActivity;
import com.fenvolor.washer.Manifest;

/**
 * 极光推送的自定义消息：转给主页的 MessageReceiver。
 * content_type "0" 订单、"1" 购物、"2" 推荐；推荐消息另外转为活动推荐（RecommentActriclejson 为附加字段）。
 * 在"更多"里关闭了接收推送消息（jieshouinfo/userinfo 为 "false"）时不转。
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other JPush action, such as a registration or notification event, is ignored.
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		// A missing preference reads as null, which is not "false", so relaying is on by default.
		String jieshou = context.getSharedPreferences("jieshouinfo", Context.MODE_PRIVATE).getString("userinfo", null);
		if ("false".equals(jieshou)) {
			return;
		}
		Bundle bundle = intent.getExtras();
		String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

		Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
		msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
		msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
		msgIntent.putExtra(MainActivity.KEY_CONTENT_TYPE, type);
		// Passing a permission limits delivery to receivers that hold it.
		context.sendBroadcast(msgIntent, Manifest.permission.JPUSH_MESSAGE);

		if ("2".equals(type)) {
			Intent huodong = new Intent(MainActivity.HUODONG_MESSAGE_RECEIVED_ACTION);
			huodong.putExtra("RecommentActriclejson", extras);
			context.sendBroadcast(huodong, Manifest.permission.JPUSH_MESSAGE);
		}
	}
}
