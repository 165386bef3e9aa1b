/*
 * Shows short or long toasts with the application context from any thread. show runs at once on
 * the main thread; from any other thread it posts the same work to a main-looper Handler.
 */
package com.calverio.life.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calverio.life.app.AppContext;

/**
 * 提示工具类：用应用 Context 弹出 Toast，可在任意线程调用
 */
public class PopupUtil {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void toast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void toastLong(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	private static void show(final String msg, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(AppContext.getInstance(), msg, duration).show();
		} else {
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AppContext.getInstance(), msg, duration).show();
				}
			});
		}
	}
}
