/*
 * Groups a click debouncer, two connectivity checks and a city-name trimmer. The debouncer keeps
 * one static timestamp shared by all callers and guarded by the class lock. The network checks
 * read the active network and return false when the service or network is missing.
 */
package com.calverio.life.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calverio.life.app.AppContext;

/**
 * 网络与点击相关工具
 */
public class NetUtil {

	/** 两次点击的最小间隔（毫秒） */
	private static final long CLICK_INTERVAL = 800;
	private static long lastClickTime;

	/** 是否为快速重复点击（距上次点击不足 800 毫秒） */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long delta = time - lastClickTime;
		// Clicks at 1000 and 1500 ms give a delta of 500, so the second counts as fast and
		// lastClickTime stays at 1000. A click at 1900 is then measured from 1000 (delta 900) and
		// passes. A zero or negative delta counts as a normal click.
		if (0 < delta && delta < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 当前是否有可用网络 */
	public static boolean checkNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前是否有可用网络（应用 Context） */
	public static boolean isNetworkAvailable() {
		return checkNetworkAvailable(AppContext.getInstance());
	}

	/** 当前连接是否为 WiFi */
	public static boolean checkNetWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A connected mobile network returns false here.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 城市简称：去掉末尾的"市"，如"上海市"得到"上海" */
	public static String getCityJian(String city) {
		if (city != null && city.endsWith("市")) {
			return city.substring(0, city.length() - 1);
		}
		return city;
	}
}
