/*
 * Builds, without showing them, the two dialogs of the update flow. The notice dialog needs a
 * layout containing a TextView with id fnt_updata_comment.
 */
package com.fenvolor.washer.utlis;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvolor.washer.R;

/**
 * 版本更新：提示有新版本的对话框，和下载时的进度对话框
 */
public class UpdataVersion {

	/**
	 * 新版本提示框：标题是版本号，布局中的 fnt_updata_comment 显示更新说明；
	 * 确认按钮 fnt_updata_ok 由调用者在 show() 之后监听
	 */
	public static AlertDialog ShowAlertDialog(Context context, int layoutRes, String comment, String versionNo) {
		View view = LayoutInflater.from(context).inflate(layoutRes, null);
		((TextView) view.findViewById(R.id.fnt_updata_comment)).setText(comment);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle("发现新版本 " + versionNo);
		dialog.setView(view);
		return dialog;
	}

	/**
	 * 下载安装包时的进度对话框，下载本身由调用者在线程中进行
	 */
	public static CommonProgressDialog getAPK(Context context, String url) {
		CommonProgressDialog dialog = new CommonProgressDialog(context);
		// Shows only the file name after the last slash of the url; e.g. a/b.apk gives b.apk, and
		// a url without a slash is shown whole.
		dialog.setMessage("正在下载 " + url.substring(url.lastIndexOf('/') + 1));
		return dialog;
	}
}
