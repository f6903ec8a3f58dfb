/*
 * Drives a six-digit payment-password entry. The constructor binds the first six children of the
 * given layout as display boxes and attaches a 4x3 keypad, built in code, at the bottom of the
 * activity content. Each key press goes through onKey, which edits the shared StringBuilder and
 * redraws the boxes with showInput; on the sixth digit it detaches the keypad and hands the string
 * to the listener. Tapping the box layout clears the input and reattaches the keypad.
 */
package com.fenvolor.washer.pay;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码的数字键盘：输入框布局里是6个密码格（TextView），在页面底部弹出数字键盘，
 * 输满6位时收起键盘并回调 inputHasOver；再点密码格清空重输。
 */
public class KeyboardUtil {

	private static final int PWD_LENGTH = 6;

	public interface InputFinishListener {
		void inputHasOver(String onclickStr);
	}

	private Activity act;
	private InputFinishListener inputOver;
	private TextView[] boxes = new TextView[PWD_LENGTH];
	private StringBuilder input = new StringBuilder();
	private LinearLayout keyboard;

	public KeyboardUtil(Activity act, Context ctx, LinearLayout inputLayout, InputFinishListener listener) {
		this.act = act;
		this.inputOver = listener;
		float density = ctx.getResources().getDisplayMetrics().density;

		// 密码格：输入框布局里的6个 TextView
		for (int i = 0; i < PWD_LENGTH; i++) {
			// The layout must have at least six children, and each of them must be a TextView.
			boxes[i] = (TextView) inputLayout.getChildAt(i);
		}
		inputLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setLength(0);
				showInput();
				showKeyboard();
			}
		});

		keyboard = createKeyboard(density);
		// The keypad is attached right away, so the activity's content view must already be set
		// when this runs.
		showKeyboard();
	}

	private LinearLayout createKeyboard(float density) {
		// Index row*3+col maps the 12 labels onto four rows of three; the empty label at index 9
		// becomes a disabled blank key.
		String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除" };
		LinearLayout board = new LinearLayout(act);
		board.setOrientation(LinearLayout.VERTICAL);
		board.setBackgroundColor(0xFFDDDDDD);
		// 键盘上的点击不落到下面的页面
		board.setClickable(true);
		int keyHeight = (int) (50 * density);
		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(act);
			line.setOrientation(LinearLayout.HORIZONTAL);
			for (int col = 0; col < 3; col++) {
				final String key = keys[row * 3 + col];
				Button button = new Button(act);
				button.setText(key);
				button.setTextSize(20);
				button.setEnabled(key.length() > 0);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onKey(key);
					}
				});
				// Zero width with weight 1 splits each row into three equal keys.
				line.addView(button, new LinearLayout.LayoutParams(0, keyHeight, 1));
			}
			board.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return board;
	}

	private void onKey(String key) {
		if ("删除".equals(key)) {
			if (input.length() > 0) {
				input.deleteCharAt(input.length() - 1);
			}
			showInput();
			return;
		}
		// Digits pressed after the sixth are ignored.
		if (input.length() >= PWD_LENGTH) {
			return;
		}
		input.append(key);
		showInput();
		if (input.length() == PWD_LENGTH) {
			hideKeyboard();
			inputOver.inputHasOver(input.toString());
		}
	}

	private void showInput() {
		for (int i = 0; i < PWD_LENGTH; i++) {
			// Each box shows a dot for an entered digit, never the digit itself.
			boxes[i].setText(i < input.length() ? "●" : "");
		}
	}

	/**
	 * 键盘盖在页面内容的底部
	 */
	private void showKeyboard() {
		// A view can have only one parent, so adding the keypad again while it is attached would
		// throw; this guard makes repeated calls harmless.
		if (keyboard.getParent() != null) {
			return;
		}
		FrameLayout content = (FrameLayout) act.findViewById(android.R.id.content);
		content.addView(keyboard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private void hideKeyboard() {
		if (keyboard.getParent() != null) {
			((ViewGroup) keyboard.getParent()).removeView(keyboard);
		}
	}
}
