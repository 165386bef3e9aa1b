/*
 * Tracks one pending back press in isOnKeyBacking. The first press sets it and posts a main-thread
 * runnable that clears it after EXIT_INTERVAL. A second press before then removes that runnable,
 * cancels the toast and finishes the activity. The activity must pass its onKeyDown calls here and
 * return the result.
 */
package com.calverio.life.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 双击返回键退出：第一次按返回键提示"再按一次退出程序"，2 秒内再按则关闭 Activity
 */
public class DoubleClickExitHelper {

	private static final long EXIT_INTERVAL = 2000;

	private final Activity mActivity;
	private boolean isOnKeyBacking;
	private final Handler mHandler;
	private Toast mBackToast;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper());
	}

	/** Activity 的 onKeyDown 事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Other keys return false so the activity handles them as usual.
			return false;
		}
		if (isOnKeyBacking) {
			mHandler.removeCallbacks(onBackTimeRunnable);
			if (mBackToast != null) {
				mBackToast.cancel();
			}
			mActivity.finish();
			return true;
		} else {
			isOnKeyBacking = true;
			// One toast is created and reused for every first press.
			if (mBackToast == null) {
				mBackToast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
			}
			mBackToast.show();
			mHandler.postDelayed(onBackTimeRunnable, EXIT_INTERVAL);
			return true;
		}
	}

	private final Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
			if (mBackToast != null) {
				mBackToast.cancel();
			}
		}
	};
}
