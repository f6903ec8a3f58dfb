/*
 * Keeps one static ProgressDialog; showing a new one first dismisses the previous one. It cannot
 * be cancelled by the user, so it stays until closeProgressDialog is called.
 */
package com.fenvolor.washer.utlis;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框：同一时间只显示一个
 */
public class Tools {

	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
