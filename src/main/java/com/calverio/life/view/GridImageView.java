/*
 * ImageView that tints itself grey while touched and still passes every event on to ImageView, so
 * click handling keeps working.
 */
package com.calverio.life.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A cell of NineGridImageView: an ImageView that darkens while it is pressed.
 */
public class GridImageView extends ImageView {

	public GridImageView(Context context) {
		super(context);
	}

	public GridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// MULTIPLY with grey darkens each pixel; UP and CANCEL both clear the tint, so an
			// aborted press does not stay dark.
			setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			clearColorFilter();
			break;
		}
		return super.onTouchEvent(event);
	}
}
