/*
 * Draws a full-window overlay with a see-through cut-out over a target view and places a
 * caller-supplied view beside it. Everything is set through Builder, and then show adds the
 * overlay to the decor view. Once the target has a width, the code computes the target's rect in
 * overlay coordinates, adds the custom view with margins from placeCustomView, and redraws. onDraw
 * fills the overlay with bgColor everywhere except the cut-out, and hide removes the overlay from
 * its parent.
 */
package com.fenvolor.washer.utlis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 新手引导浮层：盖满整个窗口的半透明背景，在目标控件处留出一个镂空（矩形、椭圆或圆形），
 * 说明用的自定义控件按方向和偏移放在目标旁边，点击浮层回调 OnClickCallback。
 */
public class GuideView extends RelativeLayout {

	/** 自定义控件相对目标控件的位置 */
	public enum Direction {
		TOP, BOTTOM, LEFT_BOTTOM
	}

	/** 镂空的形状 */
	public enum MyShape {
		RECTANGULAR, ELLIPSE, CIRCULAR
	}

	public interface OnClickCallback {
		void onClickedGuideView();
	}

	private View targetView;
	private View customGuideView;
	private Direction direction;
	private MyShape shape;
	private int offsetX;
	private int offsetY;
	private int radius;
	private int bgColor;
	private OnClickCallback onClickCallback;

	/** 目标控件在本浮层中的位置 */
	private RectF targetRect;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GuideView(Context context) {
		super(context);
		// ViewGroups skip onDraw by default; this turns it on so the overlay is painted.
		setWillNotDraw(false);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A callback must be set through the Builder before the overlay can be clicked.
				onClickCallback.onClickedGuideView();
			}
		});
	}

	/**
	 * 加到 Activity 的窗口上显示；目标控件还没有布局时，等它布局好再定位
	 */
	public void show() {
		FrameLayout decor = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
		decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A width of 0 means the target has not been laid out, so its position is not yet known.
		if (targetView.getWidth() > 0) {
			locateTarget();
		} else {
			targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (targetView.getWidth() > 0) {
						// The listener is removed on the first success, so the custom view is
						// added only once.
						targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						locateTarget();
					}
				}
			});
		}
	}

	public void hide() {
		((ViewGroup) getParent()).removeView(this);
	}

	private void locateTarget() {
		int[] target = new int[2];
		int[] self = new int[2];
		targetView.getLocationOnScreen(target);
		((View) getParent()).getLocationOnScreen(self);
		float left = target[0] - self[0];
		float top = target[1] - self[1];
		targetRect = new RectF(left, top, left + targetView.getWidth(), top + targetView.getHeight());
		placeCustomView();
		invalidate();
	}

	/**
	 * 按方向把自定义控件放在目标旁边，偏移量是离开目标的距离
	 */
	private void placeCustomView() {
		ViewGroup.LayoutParams given = customGuideView.getLayoutParams();
		// Only the width and height are taken from the custom view's params, so that view must
		// already have layout params when it is placed.
		LayoutParams lp = new LayoutParams(given.width, given.height);
		View parent = (View) getParent();
		boolean fullWidth = lp.width == LayoutParams.MATCH_PARENT;
		switch (direction) {
		case TOP:
			lp.addRule(ALIGN_PARENT_BOTTOM);
			// TOP anchors the view to the bottom edge, with a margin equal to the overlay height
			// minus the target top, plus offsetY; for example, height 1920, top 800 and offset 20
			// give 1140, so the view's bottom sits 20px above the target.
			lp.bottomMargin = parent.getHeight() - (int) targetRect.top + offsetY;
			// A MATCH_PARENT custom view starts at the left edge rather than under the target.
			lp.leftMargin = (fullWidth ? 0 : (int) targetRect.left) + offsetX;
			break;
		case BOTTOM:
			lp.topMargin = (int) targetRect.bottom + offsetY;
			lp.leftMargin = (fullWidth ? 0 : (int) targetRect.left) + offsetX;
			break;
		case LEFT_BOTTOM:
			lp.addRule(ALIGN_PARENT_RIGHT);
			// The view is right-aligned so that its right edge sits offsetX to the left of the
			// target's left edge, below the target.
			lp.rightMargin = parent.getWidth() - (int) targetRect.left + offsetX;
			lp.topMargin = (int) targetRect.bottom + offsetY;
			break;
		}
		addView(customGuideView, lp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		// EVEN_ODD turns the shape drawn inside the full rectangle into a hole, so the background
		// is painted everywhere else.
		path.setFillType(Path.FillType.EVEN_ODD);
		path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		// Until the target is located, only the plain background is drawn.
		if (targetRect != null) {
			switch (shape) {
			case RECTANGULAR:
				path.addRoundRect(targetRect, radius, radius, Path.Direction.CW);
				break;
			case ELLIPSE:
				path.addOval(targetRect, Path.Direction.CW);
				break;
			case CIRCULAR:
				// A radius of 0 falls back to half the target's longer side; for example, 120x80
				// gives 60, a circle just as wide as the target.
				float r = radius > 0 ? radius : Math.max(targetRect.width(), targetRect.height()) / 2;
				path.addCircle(targetRect.centerX(), targetRect.centerY(), r, Path.Direction.CW);
				break;
			}
		}
		paint.setColor(bgColor);
		canvas.drawPath(path, paint);
	}

	public static class Builder {
		/**
		 * Each Builder owns one GuideView, and build returns that same instance, so calls made
		 * after build still change it.
		 */
		private GuideView guideView;

		private Builder(Context context) {
			guideView = new GuideView(context);
		}

		public static Builder newInstance(Context context) {
			return new Builder(context);
		}

		public Builder setTargetView(View target) {
			guideView.targetView = target;
			return this;
		}

		public Builder setCustomGuideView(View view) {
			guideView.customGuideView = view;
			return this;
		}

		public Builder setDirction(Direction direction) {
			guideView.direction = direction;
			return this;
		}

		public Builder setShape(MyShape shape) {
			guideView.shape = shape;
			return this;
		}

		public Builder setOffset(int x, int y) {
			guideView.offsetX = x;
			guideView.offsetY = y;
			return this;
		}

		public Builder setRadius(int radius) {
			guideView.radius = radius;
			return this;
		}

		public Builder setBgColor(int color) {
			guideView.bgColor = color;
			return this;
		}

		public Builder setOnclickListener(OnClickCallback callback) {
			guideView.onClickCallback = callback;
			return this;
		}

		public GuideView build() {
			return guideView;
		}
	}
}
