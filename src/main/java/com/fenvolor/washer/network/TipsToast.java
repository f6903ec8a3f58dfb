/*
 * Builds a toast in code whose view is a dark rounded column with an icon above centered white
 * text, shown in the middle of the screen. makeText mirrors Toast.makeText but returns this
 * subclass, and setText and setIcon write into the two child views kept as fields.
 */
package com.fenvolor.washer.network;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的提示Toast
 */
public class TipsToast extends Toast {

	private ImageView mIcon;
	private TextView mText;

	public TipsToast(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// 12dp in pixels; at density 2.0, pad is 24, which gives 48px side padding and 24px top
		// and bottom padding.
		int pad = (int) (12 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad * 2, pad, pad * 2, pad);
		GradientDrawable bg = new GradientDrawable();
		// Black with alpha 0xCC, so the background is partly see-through.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		mIcon = new ImageView(context);
		layout.addView(mIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mText = new TextView(context);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(15);
		mText.setGravity(Gravity.CENTER);
		mText.setPadding(0, pad / 2, 0, 0);
		layout.addView(mText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setView(layout);
		setGravity(Gravity.CENTER, 0, 0);
	}

	public static TipsToast makeText(Context context, CharSequence text, int duration) {
		TipsToast toast = new TipsToast(context);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	public void setIcon(int iconResId) {
		mIcon.setImageResource(iconResId);
	}

	/**
	 * Routes the text into the TextView built in the constructor rather than the base toast's own
	 * message view.
	 */
	@Override
	public void setText(CharSequence s) {
		mText.setText(s);
	}
}
