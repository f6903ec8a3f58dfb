/*
 * Places one scrollable child between a header TextView above it and a footer TextView below it,
 * and shifts all three by pullDownY + pullUpY in onLayout. dispatchTouchEvent takes over vertical
 * moves once the child cannot scroll further, turning finger movement into pull distance and
 * switching between INIT and the RELEASE states at the header or footer height. Release past the
 * threshold enters REFRESHING or LOADING and calls the listener. backRunnable animates the
 * distances toward their resting targets every 10 ms, and the finish methods move to DONE, wait
 * one second, animate closed and return to INIT.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局。布局文件里只放一个内容控件（如 ListView），头部和底部的提示在代码里加上。
 * 内容在顶部时往下拉、在底部时往上拉，拉过头部（底部）的高度后松手即回调 onRefresh（onLoadMore），
 * 调用者做完后调用 refreshFinish（loadmoreFinish）收起。
 */
public class PullToRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** 拉动距离与手指移动距离之比 */
	private static final float RESISTANCE = 0.5f;

	private int state = INIT;
	private OnRefreshListener mListener;
	private TextView headView;
	private TextView loadmoreView;
	private View pullableView;
	/** 下拉的距离（大于0）和上拉的距离（小于0） */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/**
	 * Previous finger y, used to compute the per-event movement.
	 */
	private float lastY;
	/**
	 * True from the first move that changes a pull distance until up or cancel; used to cancel the
	 * child once and to consume the rest of the gesture.
	 */
	private boolean pulling = false;

	private Runnable backRunnable = new Runnable() {
		@Override
		public void run() {
			// 收回到 0，正在刷新（加载）时收回到头部（底部）的高度
			float downTarget = state == REFRESHING ? headView.getMeasuredHeight() : 0;
			float upTarget = state == LOADING ? -loadmoreView.getMeasuredHeight() : 0;
			pullDownY = approach(pullDownY, downTarget);
			pullUpY = approach(pullUpY, upTarget);
			requestLayout();
			// Keeps re-posting itself every 10 ms until both distances reach their targets; DONE
			// becomes INIT only when fully closed, so the result text stays visible until the
			// header or footer is hidden.
			if (pullDownY != downTarget || pullUpY != upTarget) {
				postDelayed(this, 10);
			} else if (state == DONE) {
				changeState(INIT);
			}
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp converted to pixels; header and footer heights, and so the pull thresholds, are
		// this padding twice plus one line of text.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setPadding(0, pad, 0, pad);
		headView.setTextColor(0xFF666666);
		loadmoreView = new TextView(context);
		loadmoreView.setGravity(Gravity.CENTER);
		loadmoreView.setPadding(0, pad, 0, pad);
		loadmoreView.setTextColor(0xFF666666);
		// Sets the initial header and footer texts.
		changeState(INIT);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout needs at least one child from XML; it is captured before the header is
		// inserted at index 0 and the footer is appended.
		pullableView = getChildAt(0);
		addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新结束，result 为 0 时成功，否则失败
	 */
	public void refreshFinish(int result) {
		// Ignored unless refreshing, so late or repeated calls do nothing.
		if (state != REFRESHING) {
			return;
		}
		headView.setText(result == 0 ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * 加载结束，result 为 0 时成功，否则失败
	 */
	public void loadmoreFinish(int result) {
		if (state != LOADING) {
			return;
		}
		loadmoreView.setText(result == 0 ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		state = DONE;
		// Cancels any pending animation so that only one chain runs, and waits one second so the
		// result text can be read; in DONE both targets are 0, so everything collapses.
		removeCallbacks(backRunnable);
		postDelayed(backRunnable, 1000);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		// DONE has no case, so the result text stays until the state returns to INIT.
		case INIT:
			headView.setText("下拉刷新");
			loadmoreView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadmoreView.setText("释放立即加载");
			break;
		case LOADING:
			loadmoreView.setText("正在加载...");
			break;
		}
	}

	private static float approach(float value, float target) {
		// Moves a quarter of the remaining distance, at least 4 px, and snaps when within one
		// step; e.g. 100 toward 0 goes to 75, then 56.25, and so on, and 3 goes straight to 0.
		float step = Math.max(Math.abs(value - target) / 4, 4);
		if (Math.abs(value - target) <= step) {
			return target;
		}
		return value > target ? value - step : value + step;
	}

	private boolean atTop() {
		// True when the child has no content above, the only time a pull-down may start.
		return !pullableView.canScrollVertically(-1);
	}

	private boolean atBottom() {
		return !pullableView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			// 手指按住时停在当前位置，松手再收回
			removeCallbacks(backRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			// Half of the finger movement; lastY is updated even when not pulling, so movement
			// does not pile up.
			float dy = (ev.getY() - lastY) * RESISTANCE;
			lastY = ev.getY();
			// During REFRESHING, LOADING and DONE, moves go to the child unchanged.
			if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
				break;
			}
			boolean wasPulling = pulling;
			// Once started, a pull-down continues in either direction until it returns to 0; e.g.
			// with an 80 px header, a 200 px finger drag gives 100 and RELEASE_TO_REFRESH.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && atTop())) {
				pullDownY = Math.max(0, pullDownY + dy);
				pulling = true;
				changeState(pullDownY >= headView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
			} else if (pullUpY < 0 || (dy < 0 && atBottom())) {
				// Same as above for pull-up, with negative distances clamped at 0.
				pullUpY = Math.min(0, pullUpY + dy);
				pulling = true;
				changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
			}
			if (pulling) {
				// 一次拉动到松手为止都归本布局：内容控件不再滚动，也不当作点击
				if (!wasPulling) {
					// The child gets a single ACTION_CANCEL when the pull starts, so it drops its
					// own press and scroll tracking.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				requestLayout();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel counts like up, so a threshold reached before cancel still fires; this
			// requires a listener to have been set.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				mListener.onLoadMore(this);
			}
			// Every release starts the return animation, toward 0 or toward the header or footer
			// height while refreshing or loading.
			post(backRunnable);
			if (pulling) {
				pulling = false;
				// The up of a pull is consumed so the already-cancelled child does not see it.
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec sizes are used as-is; the content gets exactly the layout's height, and the header
		// and footer get unbounded height for their natural size.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headView.measure(childWidth, wrap);
		loadmoreView.measure(childWidth, wrap);
		pullableView.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// A positive offset moves everything down to show the header above the content, a negative
		// one moves it up to show the footer; e.g. pullDownY 50 with an 80 px header puts the
		// header at -30..50.
		int offset = (int) (pullDownY + pullUpY);
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + height);
		loadmoreView.layout(0, offset + height, width, offset + height + loadmoreView.getMeasuredHeight());
	}
}
