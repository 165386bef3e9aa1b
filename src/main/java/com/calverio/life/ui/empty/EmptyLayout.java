package com.calverio.life.ui.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The empty view of a list (ListView/GridView.setEmptyView) or the error area of a screen.
 * setErrorType(NODATA) shows the text given by setNoDataContent; other types hide the layout.
 * Its text view is made here, so a layout holding only this view is enough.
 */
public class EmptyLayout extends FrameLayout {

	/** 没有数据 */
	public static final int NODATA = 3;

	private TextView mTvNoData;
	private String mNoDataContent = "";
	private int mErrorType;

	public EmptyLayout(Context context) {
		super(context);
		init();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mTvNoData = new TextView(getContext());
		mTvNoData.setGravity(Gravity.CENTER);
		mTvNoData.setTextColor(Color.parseColor("#999999"));
		mTvNoData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(mTvNoData, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** 设置没有数据时显示的文字 */
	public void setNoDataContent(String noDataContent) {
		mNoDataContent = noDataContent;
		if (mErrorType == NODATA) {
			mTvNoData.setText(mNoDataContent);
		}
	}

	public void setErrorType(int type) {
		mErrorType = type;
		if (type == NODATA) {
			mTvNoData.setText(mNoDataContent);
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}
}
