/*
 * Shows adapter items left to right as a horizontally scrolling AdapterView and creates only the
 * children that overlap the visible window. The gesture detector turns drags into changes of
 * mCurrentX and flings into a Scroller animation, and both only request a layout; onLayout does
 * all the work. It rebuilds after a data change, clamps the scroll position, moves children that
 * left either side into mRecycled, fills gaps on the right and then on the left, and positions the
 * children. Children always stay in adapter order, so child i is position mFirstPosition + i and
 * child 0 starts at list coordinate mFirstLeft.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表：按适配器的项从左到右排开，手指拖动或甩动滚动，点击某项回调 OnItemClickListener。
 * 只创建看得见的项，移出的项留着给适配器复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 第一个子控件对应的适配器位置，和它的左边在整个列表中的横坐标 */
	private int mFirstPosition = 0;
	private int mFirstLeft = 0;
	/** 当前滚动到的横坐标，和最大可滚动的横坐标（最后一项还没排到时不知道） */
	private int mCurrentX = 0;
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Set by the observer, setAdapter and onSizeChanged; the next onLayout consumes it by
	 * discarding every child and restarting at item 0.
	 */
	private boolean mDataChanged = false;
	/**
	 * Views taken out of the layout; obtainView hands one back to the adapter as convertView per
	 * call, and poll gives null when the list is empty.
	 */
	private LinkedList<View> mRecycled = new LinkedList<View>();
	private Scroller mScroller;
	private GestureDetector mGesture;

	/**
	 * Both callbacks only flag and request a layout, so several notifications before the next
	 * layout cost a single rebuild.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching stops a running fling; returning true is what makes GestureDetector
				// deliver the later scroll and fling events.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which advances the list; the
				// new value is clamped in onLayout, not here.
				mCurrentX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// While the end is still unknown the fling gets a large bound; onLayout clamps to
				// mMaxX once it is found and stops the scroller there.
				int max = mMaxX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxX;
				// Velocity is negated because a finger moving right (positive velocity) must lower
				// mCurrentX.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, max, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A tap is matched against each child's hit rect; a tap that hits no child is
				// reported as not handled.
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter is detached so its changes no longer trigger layouts here.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		// Recycled views came from the old adapter and are dropped; mCurrentX goes back to 0 so
		// the new data starts at the left edge.
		mRecycled.clear();
		mCurrentX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported: there is never a selected view and setSelection does
		// nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children get the event first, and the gesture detector still sees every event, including
		// ones a child consumed.
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Child heights are measured against getHeight() and the visible range depends on the
		// width, so a size change forces a full rebuild.
		mDataChanged = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// 重新从第一项开始排
			for (int i = getChildCount() - 1; i >= 0; i--) {
				mRecycled.add(getChildAt(i));
			}
			// The rebuild restarts at item 0 with mFirstLeft 0 but keeps mCurrentX, so the fill
			// loops below lay out again from the start up to the current scroll position.
			removeAllViewsInLayout();
			mFirstPosition = 0;
			mFirstLeft = 0;
			mMaxX = Integer.MAX_VALUE;
			mDataChanged = false;
		}
		if (mScroller.computeScrollOffset()) {
			// While a fling runs it overrides mCurrentX on every layout.
			mCurrentX = mScroller.getCurrX();
		}
		if (mCurrentX > mMaxX) {
			mCurrentX = mMaxX;
			// Stopping the scroller at an edge also ends the re-posting of layouts at the bottom
			// of this method.
			mScroller.forceFinished(true);
		}
		if (mCurrentX < 0) {
			mCurrentX = 0;
			mScroller.forceFinished(true);
		}
		int width = getWidth();
		int count = mAdapter.getCount();

		// 去掉完全移出左边或右边的项
		while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mCurrentX) {
			View child = getChildAt(0);
			mFirstLeft += child.getMeasuredWidth();
			mFirstPosition++;
			removeViewInLayout(child);
			mRecycled.add(child);
		}
		// rightEdge is the list coordinate of the right edge of the last child.
		int rightEdge = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			rightEdge += getChildAt(i).getMeasuredWidth();
		}
		// Drops trailing children whose left edge is at or past mCurrentX + width, that is, fully
		// beyond the right side.
		while (getChildCount() > 0 && rightEdge - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mCurrentX + width) {
			View child = getChildAt(getChildCount() - 1);
			rightEdge -= child.getMeasuredWidth();
			removeViewInLayout(child);
			mRecycled.add(child);
		}

		// 右边空出来时往右补项
		int lastPosition = mFirstPosition + getChildCount() - 1;
		while (rightEdge < mCurrentX + width && lastPosition + 1 < count) {
			lastPosition++;
			View child = obtainView(lastPosition, -1);
			rightEdge += child.getMeasuredWidth();
		}
		// Only when the last item is attached is the total width known; e.g. 900 px of items in a
		// 400 px view gives mMaxX 500, and an empty adapter or a list shorter than the view gives
		// 0.
		if (lastPosition == count - 1) {
			mMaxX = Math.max(0, rightEdge - width);
			if (mCurrentX > mMaxX) {
				mCurrentX = mMaxX;
			}
		}
		// 左边空出来时往左补项
		while (mFirstLeft > mCurrentX && mFirstPosition > 0) {
			View child = obtainView(mFirstPosition - 1, 0);
			mFirstPosition--;
			mFirstLeft -= child.getMeasuredWidth();
		}

		// Screen x of child 0; e.g. mFirstLeft 200 and mCurrentX 250 place it at -50, partly
		// hidden.
		int x = mFirstLeft - mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}

		if (!mScroller.isFinished()) {
			// Each layout posts the next one while the fling runs, so the animation advances one
			// layout at a time until the scroller finishes.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * 取适配器的项（尽量复用移出的项），测量后加在 index 处（-1 为末尾）
	 */
	private View obtainView(int position, int index) {
		// Reuses the head of the recycle list as convertView, or passes null when it is empty.
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout with true adds without requesting another layout, which matters because
		// this runs inside onLayout.
		addViewInLayout(child, index, lp, true);
		// Only a positive explicit width is exact; WRAP_CONTENT and MATCH_PARENT are both measured
		// unspecified, so the child reports its natural width.
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		// MATCH_PARENT and explicit heights are exact, anything else is limited to the list's
		// current height.
		if (lp.height == LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		} else if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
		return child;
	}
}
