/*
 * Logs an exception, with its message and stack trace, at error level under one fixed tag.
 */
package com.fenvolor.washer.utlis;

import android.util.Log;

public class ExceptionUtill {

	private static final String TAG = "ExceptionUtill";

	/**
	 * 记录异常到日志
	 */
	public static void handleException(Exception e) {
		// valueOf turns a null message into the text "null".
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
