/*
 * Adds nothing to HorizontalScrollView beyond its three constructors. setParam accepts the
 * caller's values and ignores them, so scrolling a column into view is done by the caller.
 */
package com.fenvolor.washer.utlis;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的栏目条，里面是一行等宽的栏目（LinearLayout）；
 * 选中栏目时调用者用 smoothScrollTo 把它滚到中间
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 调用者传入所在的 Activity、屏幕宽度和放栏目的布局；滚动条本身用不到它们
	 */
	public void setParam(Activity activity, int mScreenWidth, View content) {
	}
}
