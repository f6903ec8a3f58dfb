/*
 * Builds but does not show an AlertDialog titled with the phone number and holding a freshly
 * inflated layout; the caller shows it and wires the layout's buttons.
 */
package com.fenvolor.washer.utlis;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 拨打电话前的确认对话框：标题是要拨的号码，内容是传入的布局（其中的确认按钮由调用者在show()之后监听）
 */
public class MakePhone {

	public static AlertDialog showMakePhone(Context context, int layoutId, String phone) {
		// Inflated with no parent, so the layout's root layout params from XML are not applied.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(phone);
		dialog.setView(view);
		return dialog;
	}
}
