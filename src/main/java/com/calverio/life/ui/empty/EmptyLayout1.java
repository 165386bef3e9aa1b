package com.calverio.life.ui.empty;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The empty view of the message lists: the same as EmptyLayout (setErrorType(NODATA) shows the
 * text given by setNoDataContent).
 */
public class EmptyLayout1 extends EmptyLayout {

	public EmptyLayout1(Context context) {
		super(context);
	}

	public EmptyLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
