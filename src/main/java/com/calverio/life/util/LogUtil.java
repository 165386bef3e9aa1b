/*
 * Writes a throwable's full stack trace as one error line through Logger.
 */
package com.calverio.life.util;

import android.util.Log;

/**
 * 异常日志：打印异常及其堆栈
 */
public class LogUtil {

	public static void e(Throwable tr) {
		Logger.e(Log.getStackTraceString(tr));
	}
}
