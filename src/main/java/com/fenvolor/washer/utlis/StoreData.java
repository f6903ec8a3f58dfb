/*
 * Classifies the current launch by comparing the version string saved in the storedata preferences
 * with the one passed in, then saves the passed one. The result lives in the static launchMode,
 * shared by all instances and NORMAL_RUN until markOpenApp runs. It is meant to be called once per
 * launch: a second call in the same run finds the version already saved and reports NORMAL_RUN.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录应用的启动情况：1 第一次启动，2 更新后第一次启动，3 以后的启动
 */
public class StoreData {

	private static final int FIRST_RUN = 1;
	private static final int FIRST_RUN_AFTER_UPDATE = 2;
	private static final int NORMAL_RUN = 3;

	private static final String PREFS = "storedata";
	private static final String KEY_VERSION = "lastVersion";

	public static int launchMode = NORMAL_RUN;

	/**
	 * 对比保存的上次版本号得出启动方式，再保存当前版本号
	 */
	public void markOpenApp(Context context, String version) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String lastVersion = sp.getString(KEY_VERSION, null);
		if (lastVersion == null) {
			launchMode = FIRST_RUN;
		} else if (!lastVersion.equals(version)) {
			launchMode = FIRST_RUN_AFTER_UPDATE;
		} else {
			launchMode = NORMAL_RUN;
		}
		// commit writes synchronously before the method returns.
		sp.edit().putString(KEY_VERSION, version).commit();
	}

	public int getLaunchMode() {
		return launchMode;
	}
}
