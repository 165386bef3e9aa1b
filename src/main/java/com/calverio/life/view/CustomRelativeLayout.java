package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports its size changes (the window shrinks when the soft keyboard opens
 * and grows back when it closes) to the listener set with setOnSizeChangedListener.
 */
public class CustomRelativeLayout extends RelativeLayout {

	private OnSizeChangedListener mListener;
	private onSizeChangedListenter mListenter;

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.onSizeChanged(w, h, oldw, oldh);
		}
		if (mListenter != null) {
			mListenter.onchange(w, h, oldw, oldh);
		}
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		mListener = listener;
	}

	public void setOnSizeChangedListener(onSizeChangedListenter listener) {
		mListenter = listener;
	}

	public interface OnSizeChangedListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	/** The same report, in the form some screens implement. */
	public interface onSizeChangedListenter {
		void onchange(int w, int h, int oldw, int oldh);
	}
}
