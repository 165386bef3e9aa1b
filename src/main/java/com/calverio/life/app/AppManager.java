/*
 * Tracks open Activities in one static stack shared by the singleton: addActivity pushes,
 * currentActivity reads the newest, finishActivity removes and finishes one, and AppExit finishes
 * all and empties the stack.
 */
package com.calverio.life.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序 Activity 管理类：用于 Activity 管理和应用程序退出
 */
public class AppManager {

	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/** 单一实例 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加 Activity 到堆栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 当前 Activity（堆栈中最后一个压入的）；没有时为 null */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 结束指定的 Activity 并移出堆栈 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removes the Activity wherever it sits in the stack, not only at the top, and skips
			// finish when it is already finishing.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 结束所有 Activity */
	private void finishAllActivity() {
		// Iterates over a copy, so any change to the stack during the loop cannot throw
		// ConcurrentModificationException.
		for (Activity a : new java.util.ArrayList<Activity>(activityStack)) {
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		activityStack.clear();
	}

	/** 退出应用程序：结束所有 Activity */
	public void AppExit() {
		finishAllActivity();
	}
}
