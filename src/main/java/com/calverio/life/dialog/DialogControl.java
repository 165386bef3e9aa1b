/*
 * Contract for showing and hiding a waiting dialog with optional text.
 */
package com.calverio.life.dialog;

import android.app.Dialog;

public interface DialogControl {
	
	public Dialog showWaitDialog();
	public Dialog showWaitDialog(String text);
	public Dialog showWaitDialog(int resid);
	public void hideWaitDialog();
	
}
