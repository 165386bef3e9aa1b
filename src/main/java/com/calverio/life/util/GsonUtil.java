/*
 * Wraps one shared Gson instance. JSON syntax errors are logged and turned into null, and Gson
 * also returns null for null or empty input, so callers must check for null.
 */
package com.calverio.life.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 转换工具类
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/** json 解析失败时返回 null */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			Logger.e(e.getMessage());
			return null;
		}
	}

	/** json 解析失败时返回 null */
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		try {
			// The TypeToken form keeps generic types such as List<T>, which a plain Class cannot
			// carry.
			return gson.fromJson(json, typeToken.getType());
		} catch (JsonSyntaxException e) {
			Logger.e(e.getMessage());
			return null;
		}
	}
}
