package com.calverio.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the body of a post or comment: setContent shows the content text.
 */
public class AisenTextView extends TextView {

	public AisenTextView(Context context) {
		super(context);
	}

	public AisenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AisenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setContent(String content) {
		setText(content);
	}
}
