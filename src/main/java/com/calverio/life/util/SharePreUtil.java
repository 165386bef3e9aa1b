/*
 * Reads and writes single values in two preference files: the app's default file for put/getXxx,
 * and a private file named by PUSH_PAGE for the PushPage methods. Each write opens an editor and
 * commits, ignoring the returned success flag, and each getter supplies a fixed default.
 */
package com.calverio.life.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calverio.life.app.AppContext;

/**
 * SharedPreferences 存取工具：put/getXxx 存在应用默认的配置文件，
 * xxxPushPage 存在单独的推送页（封推）配置文件，可一次清空
 */
public class SharePreUtil {

	private static final String PUSH_PAGE = "push_page";

	/**
	 * Looked up on every call from the application context; the framework hands back the same
	 * cached object for a given file.
	 */
	private static SharedPreferences getSp() {
		return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
	}

	private static SharedPreferences getPushPageSp() {
		return AppContext.getInstance().getSharedPreferences(PUSH_PAGE, Context.MODE_PRIVATE);
	}

	public static void put(String key, String value) {
		// commit blocks the calling thread until the file is written.
		getSp().edit().putString(key, value).commit();
	}

	public static void put(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	public static void put(String key, long value) {
		getSp().edit().putLong(key, value).commit();
	}

	public static void put(String key, float value) {
		getSp().edit().putFloat(key, value).commit();
	}

	public static void put(String key, boolean value) {
		getSp().edit().putBoolean(key, value).commit();
	}

	/** 未存过时为 "" */
	public static String getString(String key) {
		return getSp().getString(key, "");
	}

	/** 未存过时为 0 */
	public static int getInt(String key) {
		return getSp().getInt(key, 0);
	}

	/** 未存过时为 0 */
	public static float getFloat(String key) {
		return getSp().getFloat(key, 0f);
	}

	/** 未存过时为 false */
	public static boolean getBoolean(String key) {
		return getSp().getBoolean(key, false);
	}

	public static void putPushPage(String key, String value) {
		getPushPageSp().edit().putString(key, value).commit();
	}

	public static void putPushPage(String key, int value) {
		getPushPageSp().edit().putInt(key, value).commit();
	}

	/** 未存过时为 "" */
	public static String getStringPushPage(String key) {
		return getPushPageSp().getString(key, "");
	}

	/** 未存过时为 0 */
	public static int getIntPushPage(String key) {
		return getPushPageSp().getInt(key, 0);
	}

	/** 清空推送页配置文件 */
	public static void clearPushPageData() {
		// Keys in the default file are untouched by this call.
		getPushPageSp().edit().clear().commit();
	}
}
