/*
 * Wheel picker that draws adapter item views onto its own canvas instead of holding them as
 * children. A drag reported by the GestureDetector feeds pixel deltas into doScroll, and a fling
 * starts the Scroller, whose positions scrollRunnable turns into deltas every animation frame.
 * When movement stops, justify animates the remaining offset away so that one item sits exactly in
 * the middle slot, and finishScrolling tells the listeners. setViewAdapter must be called before
 * the view is measured or touched.
 */
package com.fenvolor.washer.datetime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列适配器的项，当前项在正中间（上下两条线之间），
 * 手指拖动或甩动滚动，停下时对齐到最近的一项。
 */
public class WheelView extends View {

	/** 可见的项数，当前项在中间 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/** 当前项离开中间的距离（向下为正），总在 (-itemHeight, itemHeight) 之内 */
	private int scrollingOffset = 0;
	private int itemHeight = 0;
	/**
	 * Makes sure onScrollingStarted and onScrollingFinished are each sent once per gesture,
	 * however many deltas arrive.
	 */
	private boolean isScrollingPerformed = false;
	/**
	 * Tells scrollRunnable what a finished scroller means: after a fling it must still justify,
	 * after the justify animation it finishes.
	 */
	private boolean justifying = false;
	/**
	 * Scroller Y seen on the previous frame; scrollRunnable subtracts the new Y from it to get a
	 * delta, so it is reset to 0 whenever the scroller restarts from 0.
	 */
	private int lastScrollY;

	/** 画在界面上的项：第 i 个是 firstItem + i 项 */
	private List<View> items = new ArrayList<View>();
	private int firstItem;
	/** 只作为取项时的父布局（让项带上布局参数），不显示 */
	private LinearLayout itemsParent;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Paint linePaint = new Paint();

	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (!justifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is positive when the finger moves up, so it is negated: moving the
				// finger up gives a negative offset and the items move up.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// Cleared so that when this fling ends, scrollRunnable calls justify instead of
				// finishing.
				justifying = false;
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				removeCallbacks(scrollRunnable);
				postOnAnimation(scrollRunnable);
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (index != currentItem) {
			currentItem = index;
			rebuildItems();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * 滚动 delta 像素：每滚过一项的高度当前项就换一项，到两端时不再往外滚
	 */
	private void doScroll(int delta) {
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero: with itemHeight 100, currentItem 3 and offset 0,
		// a delta of 250 gives shift 2, pos 1 and a remaining offset of 250 - 200 = 50.
		int shift = scrollingOffset / itemHeight;
		int pos = currentItem - shift;
		if (pos < 0) {
			pos = 0;
		} else if (pos > count - 1) {
			pos = count - 1;
		}
		scrollingOffset -= (currentItem - pos) * itemHeight;
		// 到两端时最多拉出半项
		if (pos == 0 && scrollingOffset > itemHeight / 2) {
			scrollingOffset = itemHeight / 2;
			// Stopping the scroller ends a fling at the edge, so scrollRunnable sees it finished
			// on this same frame and justifies back from the half-item overhang.
			scroller.forceFinished(true);
		}
		if (pos == count - 1 && scrollingOffset < -itemHeight / 2) {
			scrollingOffset = -itemHeight / 2;
			scroller.forceFinished(true);
		}
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		justifying = true;
		int offset = scrollingOffset;
		// Snaps to whichever neighbour is nearer: with itemHeight 100 an offset of 70 becomes -30,
		// so the animation adds 30, doScroll moves to the previous item and the offset ends at 0.
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		if (offset == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
		removeCallbacks(scrollRunnable);
		postOnAnimation(scrollRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			removeCallbacks(scrollRunnable);
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The detector must see ACTION_UP first: if it starts a fling there, the scroller is no
		// longer finished and the justify below is skipped.
		gestureDetector.onTouchEvent(event);
		// 松手时没有甩动就直接对齐
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/**
	 * 取出当前项上下各 VISIBLE_ITEMS/2+1 项的控件（多一项用于滚动时露出的部分）
	 */
	private void rebuildItems() {
		List<View> cached = new ArrayList<View>(items);
		items.clear();
		int count = viewAdapter.getItemsCount();
		// With 5 visible items half is 3; for currentItem 1 of 10 items the built range is 0 to 4.
		int half = VISIBLE_ITEMS / 2 + 1;
		firstItem = Math.max(0, currentItem - half);
		int last = Math.min(count - 1, currentItem + half);
		for (int i = firstItem; i <= last; i++) {
			// The old views are handed back to the adapter in order as convertView, which lets the
			// adapter reuse them.
			View cachedView = cached.isEmpty() ? null : cached.remove(0);
			items.add(viewAdapter.getItem(i, cachedView, itemsParent));
		}
		measureItems(getWidth());
		invalidate();
	}

	private void measureItems(int width) {
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (View item : items) {
			item.measure(widthSpec, heightSpec);
			height = Math.max(height, item.getMeasuredHeight());
		}
		if (height > 0) {
			itemHeight = height;
		}
		for (View item : items) {
			// The item views are never attached to a parent, so they must be laid out here by hand
			// before draw can paint them.
			item.layout(0, 0, width > 0 ? width : item.getMeasuredWidth(), itemHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureItems(0);
		int contentWidth = 0;
		for (View item : items) {
			contentWidth = Math.max(contentWidth, item.getMeasuredWidth());
		}
		if (itemHeight == 0) {
			itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		}
		int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		measureItems(width);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int middleTop = (getHeight() - itemHeight) / 2;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < items.size(); i++) {
			// With a height of 500 and itemHeight 100, middleTop is 200; the item after the
			// current one, at offset -30, is drawn at 200 + 100 - 30 = 270.
			int top = middleTop + (firstItem + i - currentItem) * itemHeight + scrollingOffset;
			canvas.save();
			canvas.translate(0, top);
			items.get(i).draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		// Drawn after the restore, at the top and bottom edges of the middle slot.
		canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
		canvas.drawLine(0, middleTop + itemHeight, getWidth(), middleTop + itemHeight, linePaint);
	}
}
