/*
 * Formats a millisecond timestamp with a format the caller supplies; DATE_FORMAT_DATE is one
 * shared yyyy-MM-dd instance.
 */
package com.calverio.life.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/** 毫秒时间戳按给定格式输出 */
	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date(timeInMillis));
	}
}
