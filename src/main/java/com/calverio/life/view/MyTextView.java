/*
 * TextView whose three constructors all end in init, which sets the shared typeface
 * AppConfig.FACE_FANGZHENG; init runs after super has read the XML attributes, so it replaces any
 * typeface given in the layout.
 */
package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calverio.life.app.AppConfig;

/**
 * TextView in the app's body face, 方正兰亭细黑 (AppConfig.FACE_FANGZHENG, assets/fonts/FZLTXHJW.ttf).
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setTypeface(AppConfig.FACE_FANGZHENG);
	}
}
