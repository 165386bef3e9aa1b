/*
 * TextView whose constructors all end in init, which loads a Typeface from the fonts/CODELIGHT.ttf
 * asset; unlike the views that use a shared AppConfig face, each instance loads its own, and it
 * replaces any typeface set in XML.
 */
package com.calverio.life.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the app's number face (assets/fonts/CODELIGHT.ttf), as the points lists show numbers.
 */
public class MyTextViewNum extends TextView {

	public MyTextViewNum(Context context) {
		super(context);
		init();
	}

	public MyTextViewNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextViewNum(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/CODELIGHT.ttf"));
	}
}
