/*
 * Shows short, long or centred toasts. Each method that takes a Context uses the application
 * context when given null, so callers without an activity can pass null. The one-argument show
 * always uses the application context.
 */
package com.calverio.life.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.calverio.life.app.AppContext;

/**
 * Toast 提示
 */
public class MyToast {

	public static void show(String msg) {
		show(AppContext.getInstance(), msg);
	}

	public static void show(Context context, String msg) {
		if (context == null) {
			context = AppContext.getInstance();
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		if (context == null) {
			context = AppContext.getInstance();
		}
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** 屏幕中间显示的 Toast */
	public static void showMyToast(Context context, String msg) {
		if (context == null) {
			context = AppContext.getInstance();
		}
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
