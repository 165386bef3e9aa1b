/*
 * Thin gate over android.util.Log: every overload returns at once when the shared static DEBUG
 * flag is false, and the forms without a tag use the fixed LOG_TAG. Changing DEBUG at runtime
 * affects all callers straight away.
 */
package com.calverio.life.util;

import android.util.Log;


/**
 * 日志工具类：e/i/d/w 对应 android.util.Log 的各级别，默认标签为 "Test"
 */
public class Logger {

	/** 是否输出日志 */
	public static boolean DEBUG = true;

	public static final String LOG_TAG = "Test";

	public static void e(String msg) {
		e(LOG_TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (!DEBUG) return;
		// Prefixing "" turns a null message into the text "null", so Log always receives a string.
		Log.e(tag, "" + msg);
	}

	public static void i(String msg) {
		i(LOG_TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (!DEBUG) return;
		Log.i(tag, "" + msg);
	}

	public static void i(String msg, Throwable tr) {
		i(LOG_TAG, msg, tr);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (!DEBUG) return;
		Log.i(tag, "" + msg, tr);
	}

	public static void d(String msg) {
		d(LOG_TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (!DEBUG) return;
		Log.d(tag, "" + msg);
	}

	public static void w(String msg) {
		if (!DEBUG) return;
		Log.w(LOG_TAG, "" + msg);
	}
}
