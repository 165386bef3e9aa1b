/*
 * Null-tolerant string helpers that return an empty string, an empty list or false instead of
 * throwing. isBlank underlies both the counter and the user-id checks.
 */
package com.calverio.life.util;

import com.calverio.life.model.UserDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作工具类
 */
public class StringUtils {

	/** 为 null、空串或只有空白字符时为 true */
	public static boolean isBlank(String str) {
		// trim drops characters up to U+0020, so "  \t" counts as blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** 为 null 或空串时为 true */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null 转为 "" */
	public static String getString(String str) {
		return str == null ? "" : str;
	}

	/** null 转为 "" */
	public static String nullStrToEmpty(String str) {
		return str == null ? "" : str;
	}

	/** 对象是否非空（如服务器返回解析后的 BaseJson） */
	public static boolean isNotNull(Object obj) {
		return obj != null;
	}

	/** 数字加一（阅读数等，含本次）；非数字原样返回 */
	public static String numToAdd(String num) {
		if (isBlank(num)) {
			return "1";
		}
		try {
			// " 12 " gives "13". Text such as "1.5k", or a number beyond the long range, fails to
			// parse and comes back unchanged.
			return String.valueOf(Long.parseLong(num.trim()) + 1);
		} catch (NumberFormatException e) {
			return num;
		}
	}

	/** 数字加一（阅读数等，含本次） */
	public static String numToAdd(int num) {
		return String.valueOf(num + 1);
	}

	/** 截取 [start, end) ，超出长度时截到末尾；null 返回 "" */
	public static String getSubString(int start, int end, String str) {
		if (str == null) {
			return "";
		}
		// start must be 0 or more. For (2, 10, "abcdef"), end becomes 6 and the result is "cdef";
		// for (7, 10, "abc"), start passes end and "" is returned.
		if (end > str.length()) {
			end = str.length();
		}
		if (start > end) {
			return "";
		}
		return str.substring(start, end);
	}

	/** 取出字符串中所有连续数字，如 "您获得了一个50积分红包" 得到 ["50"] */
	public static List<String> getNumString(String str) {
		List<String> list = new ArrayList<String>();
		if (str == null) {
			return list;
		}
		// By default \d matches ASCII digits only, so "a1b23" yields ["1", "23"].
		Matcher m = Pattern.compile("\\d+").matcher(str);
		while (m.find()) {
			list.add(m.group());
		}
		return list;
	}

	/** 是否为当前登录用户自己的 id */
	public static boolean isMySelfId(String id) {
		String myId = UserDao.getUserId();
		// A whitespace-only id on either side never matches.
		return isNotBlank(id) && isNotBlank(myId) && id.equals(myId);
	}
}
