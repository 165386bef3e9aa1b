/*
 * Builds the whole dialog in code, so no layout resource is needed: a transparent window holds a
 * vertical panel with a spinner and a hidden message line. setMessage is the only way to change
 * the text, and it switches the line's visibility along with it.
 */
package com.calverio.life.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框: a spinner with an optional message over a dark rounded panel, shown while a request runs.
 */
public class WaitDialog extends Dialog {

	private TextView mMessage;

	public WaitDialog(Context context) {
		super(context);
		// This call must come before setContentView, which the platform requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets only the rounded panel show.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// dp turns density-independent sizes into pixels; for example, 20 dp at density 2.0 is 40
		// px.
		int pad = dp(context, 20);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// Alpha 204 of 255 is about 80% opaque black.
		bg.setColor(Color.argb(204, 0, 0, 0));
		bg.setCornerRadius(dp(context, 8));
		panel.setBackgroundDrawable(bg);
		panel.addView(new ProgressBar(context));
		mMessage = new TextView(context);
		mMessage.setTextColor(Color.WHITE);
		mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mMessage.setPadding(0, dp(context, 10), 0, 0);
		mMessage.setVisibility(View.GONE);
		panel.addView(mMessage);
		setContentView(panel);
		// A touch outside does not close it; the back key still can, because Dialog stays
		// cancelable by default.
		setCanceledOnTouchOutside(false);
	}

	private static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/** 设置提示文字, an empty text hides the text line */
	public void setMessage(String message) {
		mMessage.setText(message);
		mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
