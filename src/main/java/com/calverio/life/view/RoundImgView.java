/*
 * ImageView that clips its own drawing: onDraw rebuilds a clip path from the current size and
 * type, either a circle or a rectangle with mBorderRadius-pixel corners, and then lets ImageView
 * draw the image inside it.
 */
package com.calverio.life.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView cut to a circle (type 0) or to a rectangle with round corners (type 1, radius set by
 * setBorderRadius in dp).
 */
public class RoundImgView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type = TYPE_CIRCLE;
	private int mBorderRadius;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImgView(Context context) {
		super(context);
	}

	public RoundImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 圆角大小, in dp */
	public void setBorderRadius(int borderRadius) {
		// Converted to pixels by screen density, e.g. 8dp at density 2 gives 16px; nothing is
		// redrawn when the pixel value is unchanged.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderRadius,
				getResources().getDisplayMetrics());
		if (mBorderRadius != px) {
			mBorderRadius = px;
			invalidate();
		}
	}

	/** TYPE_CIRCLE or TYPE_ROUND */
	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			// Any value other than the two constants falls back to the circle.
			if (this.type != TYPE_ROUND && this.type != TYPE_CIRCLE) {
				this.type = TYPE_CIRCLE;
			}
			requestLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A zero-size view would give an empty clip, so it draws unclipped.
		if (w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		mClipPath.reset();
		if (type == TYPE_ROUND) {
			mRect.set(0, 0, w, h);
			mClipPath.addRoundRect(mRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
		} else {
			// The circle fits the shorter side, e.g. a 200x100 view gives radius 50 centred at
			// (100, 50).
			mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		}
		// save and restore keep the clip from affecting what View draws after onDraw.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
