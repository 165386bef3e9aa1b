/*
 * Shows a bottom sheet with two option views from the publish layout, using the Transparent_dialog
 * style. All building and wiring happens in the private constructor. onCreate then pins the window
 * to the bottom at full width and 0.9 opacity. A click passes the view id to an optional listener
 * and closes the dialog, and a touch that no option consumes closes it as well.
 */
package com.calverio.life.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.calverio.life.R;
import com.calverio.life.view.MyTextView;

public class PublishDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Receives the clicked view's id; while null, clicks only dismiss.
	 */
	private OnQuickOptionformClick mListener;

	private PublishDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@SuppressLint("InflateParams")
	private PublishDialog(Context context, int defStyle) {
		super(context, defStyle);
		   // The view is inflated and wired here rather than in onCreate, so the getters work
		   // right after construction.
		   View view = getLayoutInflater().inflate(R.layout.dialog_circle_publish, null);
		   tv_comment = (MyTextView) view.findViewById(R.id.tv_comment);
			tv_comment.setOnClickListener(this);
			tv_report = (MyTextView) view.findViewById(R.id.tv_report);
			tv_report.setOnClickListener(this);
			view.findViewById(R.id.btn_cancle).setOnClickListener(this);

			// 加载底部动画效果
	        LinearLayout bottom_line = (LinearLayout) view.findViewById(R.id.bottom_line);
	        Animation menu_in1 = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
	        menu_in1.setInterpolator(new LinearInterpolator());
	        // The slide-in animation runs at constant speed on the bottom bar only.
	        bottom_line.startAnimation(menu_in1);

	        // Hide title
	        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
	        // Only touches that no child view consumes reach the root, so tapping around the
	        // options dismisses the dialog.
	        view.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View view, MotionEvent motionEvent) {
	                dismiss();
	                return true;
	            }
	        });
	        super.setContentView(view);
	}

	private MyTextView tv_comment;
	private MyTextView tv_report;

	public PublishDialog(Context context) {
		this(context, R.style.Transparent_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The display width overrides the style's width, e.g. 1080 px on a 1080x1920 screen.
		lp.width = display.getWidth();
		// 0.9 makes the whole window slightly see-through.
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);
	}

	public void setOnQuickOptionformClickListener(OnQuickOptionformClick mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
		if (mListener != null)
			mListener.onQuickOptionClick(id);
			// dismiss runs after every click, whether or not a listener is set, so callers get the
			// id and never close the dialog themselves.
			dismiss();
	}

	public interface OnQuickOptionformClick {
		public void onQuickOptionClick(int viewId);
	}

	/**
	 * Exposes the option views so callers can relabel or restyle them before showing.
	 */
	public MyTextView getTv_report() {
		return tv_report;
	}

	public MyTextView getTv_comment() {
		return tv_comment;
	}

}
