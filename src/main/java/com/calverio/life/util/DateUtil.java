/*
 * Formats dates and durations as Chinese display texts. getNiceDate and getNiceDate1 both go
 * through parse. They then choose a relative phrase or a date from the time elapsed since now.
 * Each call builds a new SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.calverio.life.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化工具类
 */
public class DateUtil {

	private static final String FORMAT_DATE = "yyyy-MM-dd";
	private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** 当前时间，yyyy-MM-dd HH:mm:ss（下拉刷新"更新时间"用） */
	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).format(new Date());
	}

	/** 日期所在年份 */
	public static int getYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}

	/** 毫秒时间戳（字符串）转 yyyy-MM-dd；不是数字时返回 null */
	public static String getDate(String millis) {
		try {
			// A null or non-numeric string throws here and gives null.
			return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
		} catch (Exception e) {
			return null;
		}
	}

	/** 毫秒时间戳转 yyyy-MM-dd HH:mm */
	public static String getDateTime(long millis) {
		return new SimpleDateFormat(FORMAT_MINUTE, Locale.CHINA).format(new Date(millis));
	}

	/** 播放时长（毫秒）转 mm:ss，满一小时为 H:mm:ss */
	public static String getTimeStr(int millis) {
		// Truncates to whole seconds: 3,725,999 ms gives 1:02:05 with no leading hour zero.
		int totalSec = millis / 1000;
		int h = totalSec / 3600;
		int m = totalSec % 3600 / 60;
		int s = totalSec % 60;
		if (h > 0) {
			return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	/** 倒计时剩余毫秒转 HH:mm:ss */
	public static String getHours(long millis) {
		long totalSec = millis / 1000;
		// Hours do not wrap at 24, so 90,000,000 ms gives 25:00:00.
		return String.format(Locale.CHINA, "%02d:%02d:%02d", totalSec / 3600, totalSec % 3600 / 60, totalSec % 60);
	}

	/**
	 * 友好时间：刚刚 / x分钟前 / x小时前 / 昨天 / x天前，超过一周显示 yyyy-MM-dd。
	 * 参数为 yyyy-MM-dd HH:mm:ss（或 yyyy-MM-dd HH:mm、yyyy-MM-dd）或毫秒时间戳；无法解析时原样返回
	 */
	public static String getNiceDate(String date) {
		Date d = parse(date);
		if (d == null) {
			return date;
		}
		long diff = System.currentTimeMillis() - d.getTime();
		// A future time gives a negative difference and lands in this first branch.
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 2 * DAY) {
			return "昨天";
		} else if (diff < 7 * DAY) {
			return diff / DAY + "天前";
		}
		return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(d);
	}

	/**
	 * 友好时间（列表用）：一天内同 getNiceDate，今年内显示 MM-dd HH:mm，更早显示 yyyy-MM-dd；无法解析时原样返回
	 */
	public static String getNiceDate1(String date) {
		Date d = parse(date);
		if (d == null) {
			return date;
		}
		long diff = System.currentTimeMillis() - d.getTime();
		if (diff < DAY) {
			return getNiceDate(date);
		}
		// Compares calendar years rather than elapsed time, so a time from late in the previous
		// year shows the full yyyy-MM-dd even when it is only a few days old.
		if (getYear(d) == getYear(new Date())) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(d);
		}
		return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(d);
	}

	private static Date parse(String date) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		String s = date.trim();
		// Ten or more digits are read as epoch milliseconds. A shorter number goes on to the
		// patterns, and parse returns null if none of them match.
		if (s.matches("\\d{10,}")) {
			return new Date(Long.parseLong(s));
		}
		// Patterns are tried from longest to shortest. SimpleDateFormat.parse accepts a matching
		// prefix, so trying yyyy-MM-dd first would read a full date-time as midnight.
		for (String f : new String[] { FORMAT_DATE_TIME, FORMAT_MINUTE, FORMAT_DATE }) {
			try {
				return new SimpleDateFormat(f, Locale.CHINA).parse(s);
			} catch (ParseException e) {
				// 换下一种格式
			}
		}
		return null;
	}
}
