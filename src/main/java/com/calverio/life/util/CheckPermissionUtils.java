/*
 * Runs the callback's executeFuntion at once when every needed runtime permission is already
 * granted. Otherwise it starts a system permission request under the caller's request code. The
 * callback is not run after a request is made, so the activity's result handling has to carry on
 * from there.
 */
package com.calverio.life.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查：权限都已授予时直接执行 executeFuntion，否则向系统申请，
 * 结果由 Activity 的 onRequestPermissionsResult（同一请求码）处理
 */
public abstract class CheckPermissionUtils {

	/** 权限已具备时要执行的操作 */
	public abstract void executeFuntion();

	/** 检查多个权限 */
	public static void checkPerMissionMore(Activity activity, int requestCode, CheckPermissionUtils callback,
			String... permissions) {
		// Only the permissions not yet granted are requested. If two are passed and one is already
		// granted, the request asks for the other alone.
		List<String> denied = new ArrayList<String>();
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
				denied.add(p);
			}
		}
		if (denied.isEmpty()) {
			callback.executeFuntion();
		} else {
			ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
		}
	}

	/** 检查单个权限；用户曾拒绝过时先用 message 说明原因再申请 */
	public static void checkPerMissionOne(final Activity activity, final String permission, final int requestCode,
			String message, CheckPermissionUtils callback) {
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			callback.executeFuntion();
			return;
		}
		// True when the user has denied the permission before. The dialog then explains first, and
		// Cancel ends the flow with no request and no callback.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
			new AlertDialog.Builder(activity)
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
						}
					})
					.setNegativeButton("取消", null)
					.show();
		} else {
			// Used for a first request, or after the user chose not to be asked again; in that
			// second case the system may report a denial without showing anything.
			ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		}
	}
}
