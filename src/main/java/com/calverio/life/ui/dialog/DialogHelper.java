package com.calverio.life.ui.dialog;

import android.content.Context;

/**
 * Builds the dialogs that requests show while they run.
 */
public class DialogHelper {

	/** 获取一个等待框, tip is its message (may be empty) */
	public static WaitDialog getWaitDialog(Context context, String tip) {
		WaitDialog dialog = new WaitDialog(context);
		dialog.setMessage(tip);
		return dialog;
	}
}
