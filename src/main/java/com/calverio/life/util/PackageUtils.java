/*
 * Checks whether another app is installed and starts it. startOtherApp calls isAppInstalled first,
 * then uses either that app's launcher intent or an explicit intent to the class jumpOther names.
 */
package com.calverio.life.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calverio.life.bean.JumpOther;

/**
 * 其他 App：是否已安装、打开它（可指定页面和参数）
 */
public class PackageUtils {

	/** 包名为 packageName 的 App 是否已安装 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package shows up only as this exception, which maps to false.
			return false;
		}
	}

	/**
	 * 打开包名为 packageName 的 App：jumpOther 为空时打开它的启动页，否则打开 jumpOther 指定的页面并带上参数；
	 * 没有安装时提示
	 */
	public static void startOtherApp(Context context, String packageName, JumpOther jumpOther) {
		if (!isAppInstalled(context, packageName)) {
			MyToast.show("未安装该应用");
			return;
		}
		Intent intent;
		if (jumpOther == null) {
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			// A package with no launcher activity has no launch intent, so the method returns
			// silently.
			if (intent == null) {
				return;
			}
		} else {
			intent = new Intent();
			intent.setComponent(new ComponentName(packageName, jumpOther.getClassName()));
			intent.putExtra("param", jumpOther.getParam());
		}
		// NEW_TASK lets a non-activity context start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
