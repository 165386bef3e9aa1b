/*
 * Shows or hides the soft keyboard for whichever view currently holds focus in the given activity.
 * Both methods get the input method service and do nothing when it is missing or no view has
 * focus, so call them after an input field has been focused.
 */
package com.calverio.life.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘：弹出 / 收起（作用于当前获得焦点的输入框）
 */
public class KeyboardUtils {

	/** 弹出软键盘 */
	public static void openKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 收起软键盘 */
	public static void hidenKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
