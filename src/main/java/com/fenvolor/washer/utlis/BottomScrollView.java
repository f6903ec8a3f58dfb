/*
 * Tracks whether the scroll position has reached the bottom of the single child, and calls the
 * listener only when that state flips, not on every scroll event.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到底部时通知监听者的 ScrollView（到达底部时回调 true，离开底部时回调 false）
 */
public class BottomScrollView extends ScrollView {

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}

	private OnScrollToBottomListener onScrollToBottom;
	private boolean isBottom = false;

	public BottomScrollView(Context context) {
		super(context);
	}

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		onScrollToBottom = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		if (child == null) {
			return;
		}
		// The view is at the bottom when the scroll offset plus the visible height covers the
		// child height plus the vertical padding; for example, with a 1000px child, a 600px view
		// and no padding, this turns true once t reaches 400.
		boolean bottom = t + getHeight() >= child.getHeight() + getPaddingTop() + getPaddingBottom();
		// Comparing with the stored state means that further scrolling while at the bottom reports
		// nothing more.
		if (bottom != isBottom) {
			isBottom = bottom;
			if (onScrollToBottom != null) {
				onScrollToBottom.onScrollBottomListener(bottom);
			}
		}
	}
}
