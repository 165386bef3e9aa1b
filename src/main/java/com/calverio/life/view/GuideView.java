/*
 * Covers the activity window with a dimmed layer that has a transparent hole over a target view,
 * and places a guide view next to the hole. show() attaches the overlay to the decor view and
 * listens for global layout. onGlobalLayout then computes the hole once from the target's window
 * position, places the guide view and triggers onDraw, which paints the dim layer into an
 * offscreen bitmap and clears the hole. hide() undoes this, so show() can run again. The context
 * must be an Activity.
 */
package com.calverio.life.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 新手引导: dims the whole window except a hole around the target view, and shows a custom guide
 * view (an image, usually) beside the hole, on the side given by the Direction. A tap anywhere
 * calls the OnClickCallback, which hides the guide. Built with {@link Builder}.
 */
public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	/** Side of the hole where the custom guide view goes. */
	public enum Direction {
		LEFT, TOP, BOTTOM, BOTTOM_DOWN
	}

	/** Shape of the hole: CIRCULAR/MYCIRCULAR a circle round the target, RECTANGULAR/MYRECTANGULAR
	 * the target's bounds with round corners. */
	public enum MyShape {
		CIRCULAR, RECTANGULAR, MYCIRCULAR, MYRECTANGULAR
	}

	public interface OnClickCallback {
		void onClickedGuideView();
	}

	private final Context mContext;
	private View targetView;
	private View customGuideView;
	private Direction direction;
	private MyShape myShape;
	/**
	 * For circular shapes this is added to half the target's larger side; for rectangular ones it
	 * is the corner radius.
	 */
	private int radius;
	private int backgroundColor;
	private OnClickCallback onclickListener;
	/** 引导图相对默认位置的偏移（像素） */
	private int offsetX, offsetY;

	/**
	 * True once the hole is computed for the current show. It stops onGlobalLayout from
	 * recomputing on later layout passes and stops onDraw from drawing before then.
	 */
	private boolean isMeasured;
	private int[] center;
	private final RectF holeRect = new RectF();
	private Bitmap bitmap;
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint();

	public GuideView(Context context) {
		super(context);
		mContext = context;
		// A ViewGroup skips onDraw unless this flag is cleared.
		setWillNotDraw(false);
		// CLEAR writes fully transparent pixels into the offscreen bitmap, so the window shows
		// through the hole when the bitmap is drawn.
		mCirclePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public void setCustomGuideView(View customGuideView) {
		this.customGuideView = customGuideView;
	}

	public void setDirction(Direction direction) {
		this.direction = direction;
	}

	public void setShape(MyShape shape) {
		this.myShape = shape;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setBgColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setOnclickListener(OnClickCallback onclickListener) {
		this.onclickListener = onclickListener;
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	private ViewGroup getDecorView() {
		return (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
	}

	public void show() {
		if (targetView == null) {
			return;
		}
		// The overlay covers the window and becomes clickable, so every tap lands here instead of
		// on the views below it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onclickListener != null) {
					onclickListener.onClickedGuideView();
				}
			}
		});
		targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// Skipped when the overlay is already attached, so a second show() does not add it twice.
		if (getParent() == null) {
			getDecorView().addView(this, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// A target that is already laid out may get no further layout pass, so the hole is
		// computed right away.
		if (targetView.getWidth() > 0) {
			onGlobalLayout();
		}
	}

	public void hide() {
		if (targetView != null) {
			targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		removeAllViews();
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		isMeasured = false;
	}

	@Override
	public void onGlobalLayout() {
		if (isMeasured || targetView.getWidth() <= 0) {
			return;
		}
		isMeasured = true;
		// Target position relative to this view (which covers the window).
		int[] location = new int[2];
		targetView.getLocationInWindow(location);
		int[] own = new int[2];
		getLocationInWindow(own);
		// Subtracting the overlay's own window position gives coordinates in this view's space,
		// which onDraw and the child margins both use.
		int left = location[0] - own[0];
		int top = location[1] - own[1];
		int w = targetView.getWidth();
		int h = targetView.getHeight();
		center = new int[]{left + w / 2, top + h / 2};
		if (myShape == MyShape.RECTANGULAR || myShape == MyShape.MYRECTANGULAR) {
			holeRect.set(left, top, left + w, top + h);
		} else {
			// Example: a 100x40 target with radius 10 gives r = 60, a 120x120 square centred on
			// the target, which onDraw fills as a circle.
			float r = Math.max(w, h) / 2f + radius;
			holeRect.set(center[0] - r, center[1] - r, center[0] + r, center[1] + r);
		}
		createGuideView();
		invalidate();
	}

	/** Places the custom guide view on the chosen side of the hole. */
	private void createGuideView() {
		if (customGuideView == null) {
			return;
		}
		customGuideView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int gw = customGuideView.getMeasuredWidth();
		int gh = customGuideView.getMeasuredHeight();
		// Falls back to the decor view's width while this overlay has not been measured yet.
		int width = getWidth() > 0 ? getWidth() : getDecorView().getWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int x;
		int y;
		Direction d = direction == null ? Direction.BOTTOM : direction;
		switch (d) {
		case TOP:
			x = center[0] - gw / 2;
			y = (int) holeRect.top - gh;
			break;
		case LEFT:
			x = (int) holeRect.left - gw;
			y = center[1] - gh / 2;
			break;
		// BOTTOM_DOWN and a null direction are placed like BOTTOM, just below the hole.
		case BOTTOM:
		case BOTTOM_DOWN:
		default:
			x = center[0] - gw / 2;
			y = (int) holeRect.bottom;
			break;
		}
		x += offsetX;
		y += offsetY;
		if (width > 0) {
			// Keeps the guide view inside the width: with centre x 20 and guide width 200, x = -80
			// becomes 0. The vertical position is only floored at 0.
			x = Math.max(0, Math.min(x, width - gw));
		}
		params.leftMargin = Math.max(0, x);
		params.topMargin = Math.max(0, y);
		// A view can have only one parent, so it is detached from any earlier parent before
		// addView.
		if (customGuideView.getParent() != null) {
			((ViewGroup) customGuideView.getParent()).removeView(customGuideView);
		}
		addView(customGuideView, params);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isMeasured || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas temp = new Canvas(bitmap);
		// Cleared first because a reused bitmap still holds the previous frame; the alpha of
		// backgroundColor sets how much the window is dimmed.
		temp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		temp.drawColor(backgroundColor);
		if (myShape == MyShape.RECTANGULAR || myShape == MyShape.MYRECTANGULAR) {
			temp.drawRoundRect(holeRect, radius, radius, mCirclePaint);
		} else {
			temp.drawOval(holeRect, mCirclePaint);
		}
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
	}

	public static class Builder {
		/**
		 * Both fields are static. newInstance replaces the pending GuideView, each setter
		 * configures it, and build hands it out and clears it. Every chain must therefore start
		 * with newInstance, or a setter throws NullPointerException.
		 */
		private static GuideView guiderView;
		private static Builder instance = new Builder();

		private Builder() {
		}

		public static Builder newInstance(Context ctx) {
			guiderView = new GuideView(ctx);
			return instance;
		}

		public Builder setTargetView(View target) {
			guiderView.setTargetView(target);
			return instance;
		}

		public Builder setCustomGuideView(View view) {
			guiderView.setCustomGuideView(view);
			return instance;
		}

		public Builder setDirction(Direction dir) {
			guiderView.setDirction(dir);
			return instance;
		}

		public Builder setShape(MyShape shape) {
			guiderView.setShape(shape);
			return instance;
		}

		public Builder setRadius(int radius) {
			guiderView.setRadius(radius);
			return instance;
		}

		public Builder setBgColor(int color) {
			guiderView.setBgColor(color);
			return instance;
		}

		public Builder setOffset(int x, int y) {
			guiderView.setOffset(x, y);
			return instance;
		}

		public Builder setOnclickListener(OnClickCallback callback) {
			guiderView.setOnclickListener(callback);
			return instance;
		}

		public GuideView build() {
			GuideView view = guiderView;
			guiderView = null;
			return view;
		}
	}
}
