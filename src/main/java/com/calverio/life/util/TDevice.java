/*
 * Reads device and app facts, each falling back to a fixed value instead of failing. The version
 * getters share getPackageInfo, which logs and returns null when the app's own package is not
 * found. getMAC walks the network interfaces, and hasNotchScreen inspects the window's insets.
 */
package com.calverio.life.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.calverio.life.app.AppContext;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息：版本号、设备 id、MAC、刘海屏
 */
public class TDevice {

	private static PackageInfo getPackageInfo() {
		try {
			AppContext ctx = AppContext.getInstance();
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e.getMessage());
			return null;
		}
	}

	/** 应用版本名，取不到时为 "" */
	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		// A missing package info or a null versionName gives "".
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** 应用版本号，取不到时为 0 */
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/** 设备 id（ANDROID_ID） */
	public static String getDeviceId() {
		String id = Settings.Secure.getString(AppContext.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** WLAN 网卡 MAC 地址，取不到时为 "02:00:00:00:00:00" */
	public static String getMAC() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Only the interface named "wlan0", compared without case, is read.
				if (!"wlan0".equalsIgnoreCase(ni.getName())) {
					continue;
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac == null) {
					// A missing hardware address ends the search and falls through to the fixed
					// fallback string.
					break;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two uppercase hex digits plus a colon. The last colon is
					// removed below, so a 6-byte address gives six colon-separated pairs.
					sb.append(String.format("%02X:", b));
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				return sb.toString();
			}
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		return "02:00:00:00:00:00";
	}

	/** 是否为刘海屏（Android P 起由 DisplayCutout 判断） */
	public static boolean hasNotchScreen(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Root insets are null until the decor view is attached, and then the method returns
			// false.
			WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
			if (insets != null) {
				DisplayCutout cutout = insets.getDisplayCutout();
				return cutout != null && !cutout.getBoundingRects().isEmpty();
			}
		}
		return false;
	}
}
