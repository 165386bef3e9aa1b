/*
 * TextView whose three constructors all end in init, which sets the shared typeface
 * AppConfig.FACE_FANG_BLACK; since init runs after super has read the XML attributes, it replaces
 * any typeface set in the layout.
 */
package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calverio.life.app.AppConfig;

/**
 * TextView in the app's heading face, 黑体 (AppConfig.FACE_FANG_BLACK, assets/fonts/SIMHEI.TTF).
 */
public class MyTextViewBlack extends TextView {

	public MyTextViewBlack(Context context) {
		super(context);
		init();
	}

	public MyTextViewBlack(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextViewBlack(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setTypeface(AppConfig.FACE_FANG_BLACK);
	}
}
