/*
 * Contract for showing a WaitDialog with default, resource or string text, and for hiding it.
 */
package com.calverio.life.ui.dialog;

public interface DialogControl {

	WaitDialog showWaitDialog();

	WaitDialog showWaitDialog(int resid);

	WaitDialog showWaitDialog(String text);

	void hideWaitDialog();
}
