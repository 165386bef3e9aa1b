/*
 * Wraps android.util.Log so every call is skipped when the public, mutable DEBUG flag is false.
 * All methods but the two-argument log use the fixed tag "Test".
 */
package com.calverio.life.util;

import android.util.Log;

/**
 * 日志记录类
 */
public class TLog {

	public static boolean DEBUG = true;

	public static final String LOG_TAG = "Test";

	public static final void analytics(String message) {
		if (!DEBUG) return;
		Log.d(LOG_TAG, message);
	}

	public static final void error(String message) {
		if (!DEBUG) return;
		// Concatenating with "" turns a null message into the text "null".
		Log.e(LOG_TAG, "" + message);
	}

	public static final void log(String message) {
		if (!DEBUG) return;
		Log.i(LOG_TAG, message);
	}

	public static final void log(String tag, String message) {
		if (!DEBUG) return;
		Log.i(tag, message);
	}

	public static final void logv(String message) {
		if (!DEBUG) return;
		Log.v(LOG_TAG, message);
	}

	public static final void warn(String message) {
		if (!DEBUG) return;
		Log.w(LOG_TAG, message);
	}

}
