/*
 * Builds the launcher broadcast intent for a home-screen shortcut to StartActivity, labelled with
 * the app name and the launcher icon. It only builds the intent; sending it is left to the caller.
 */
package com.calverio.life.util;

import android.content.Context;
import android.content.Intent;

import com.calverio.life.R;
import com.calverio.life.StartActivity;

/**
 * 桌面快捷方式
 */
public class ShortcutUtils {

	/** 创建桌面快捷方式的 Intent（启动页 StartActivity，应用名与图标），可作为 CREATE_SHORTCUT 结果或广播发送 */
	public static Intent getShortcutToDesktopIntent(Context context) {
		Intent launch = new Intent(context, StartActivity.class);
		launch.setAction(Intent.ACTION_MAIN);
		// MAIN plus LAUNCHER makes the shortcut open the app the way its icon does.
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		return shortcut;
	}
}
