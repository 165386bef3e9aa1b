/*
 * Builds and shows a confirmation dialog from dialog_del_layout, with a title, a hint, a confirm
 * button wired to the caller's listener and a cancel button that closes it. Callers construct it,
 * may call setgone, then call buildDialog; dismissMydialog closes it afterwards.
 */
package com.calverio.life.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.util.SScreen;

public class MyDelDialog {

	private Context context;
	private String titleStr;
	private String hintStr;
	private View.OnClickListener confirmListener;
	private Dialog dialog;
	private boolean isgone;

	private TextView titleTxt;
	private TextView hintTxt;
	private Button confirmBtn;
	private Button cancleBtn;

	public MyDelDialog(Context context, String titleStr, String hintStr,
			View.OnClickListener confirmListener) {
		this.context = context;
		this.titleStr = titleStr;
		this.hintStr = hintStr;
		this.confirmListener = confirmListener;

	}

	public void buildDialog() {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_del_layout, null, false);

		titleTxt = (TextView) layout.findViewById(R.id.title_txt);
		titleTxt.setText(titleStr);

		hintTxt = (TextView) layout.findViewById(R.id.hint_txt);
		hintTxt.setText(hintStr);

		confirmBtn = (Button) layout.findViewById(R.id.confirm_btn);
		cancleBtn = (Button) layout.findViewById(R.id.cancle_btn);

		dialog = new Dialog(context, R.style.dialog);
		dialog.show();

		// The dialog is shown before its content is set; the width is 0.75 of the screen width
		// from SScreen, and the height wraps the content.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				SScreen.getInstance().percentOfScreenWidth(0.75f),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// This only takes effect if setgone ran before buildDialog: cancel is hidden and
		// back-press no longer closes the dialog.
		if (isgone) {
			cancleBtn.setVisibility(View.GONE);
			dialog.setCancelable(false);
		}
		dialog.setContentView(layout, linearParams);

		// Confirm does not dismiss the dialog itself, so the listener must call dismissMydialog if
		// the dialog should close.
		confirmBtn.setOnClickListener(confirmListener);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * buildDialog must run first, because dialog stays null until then.
	 */
	public void dismissMydialog() {
		dialog.dismiss();
	}

	public void setgone() {
		isgone = true;
	}
}
