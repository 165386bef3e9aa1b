/*
 * EditText whose three constructors all end in init, which sets the shared typeface
 * AppConfig.FACE_FANGZHENG; init runs after super has applied the XML attributes, so this face
 * replaces any typeface given in the layout.
 */
package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calverio.life.app.AppConfig;

/**
 * EditText in the app's body face, 方正兰亭细黑 (AppConfig.FACE_FANGZHENG, assets/fonts/FZLTXHJW.ttf).
 */
public class MyEditTextView extends EditText {

	public MyEditTextView(Context context) {
		super(context);
		init();
	}

	public MyEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setTypeface(AppConfig.FACE_FANGZHENG);
	}
}
