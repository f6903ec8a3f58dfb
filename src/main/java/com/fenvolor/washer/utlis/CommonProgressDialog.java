/*
 * Builds a title-less dialog in code with a message, a horizontal progress bar and a percentage
 * line. setMax and setProgress store their values in fields and post update to a main-thread
 * handler, which copies both into the bar and recomputes the percent, so a worker thread can call
 * them. setMessage sets the text directly instead.
 */
package com.fenvolor.washer.utlis;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载进度对话框：一行说明、一条进度条和已下载的百分比。
 * setMax/setProgress 可在下载线程中调用，界面在主线程更新。
 */
public class CommonProgressDialog extends Dialog {

	private TextView mMessage;
	private ProgressBar mProgress;
	private TextView mPercent;
	/**
	 * These defaults make the dialog show 0% until the first setMax; the constructor's call to
	 * update displays that at once.
	 */
	private int mMax = 100;
	private int mValue = 0;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public CommonProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(Color.WHITE);

		mMessage = new TextView(context);
		mMessage.setTextColor(0xFF333333);
		mMessage.setTextSize(16);
		layout.addView(mMessage);

		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(mMax);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		layout.addView(mProgress, lp);

		mPercent = new TextView(context);
		mPercent.setTextColor(0xFF666666);
		mPercent.setTextSize(14);
		layout.addView(mPercent);

		setContentView(layout);
		update();
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	public void setMax(int max) {
		mMax = max;
		postUpdate();
	}

	public void setProgress(int value) {
		mValue = value;
		postUpdate();
	}

	private void postUpdate() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				update();
			}
		});
	}

	private void update() {
		// The max is reapplied on every update because setMax may arrive later from another
		// thread.
		mProgress.setMax(mMax);
		mProgress.setProgress(mValue);
		// The product is computed as a long so large byte counts do not overflow; for example,
		// 30,000,000 of 60,000,000 gives 50. A max of 0 or below, such as an unknown content
		// length of -1, shows 0%.
		int percent = mMax > 0 ? (int) (mValue * 100L / mMax) : 0;
		mPercent.setText(percent + "%");
	}
}
