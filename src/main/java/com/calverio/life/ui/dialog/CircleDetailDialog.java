/*
 * Shows a bottom sheet with comment and report options, using the transparent_dialog style. The
 * public constructor inflates the layout, wires the options to this dialog's onClick, slides the
 * bottom bar in and sets the content view. onCreate then pins the window to the bottom at full
 * screen width. A click passes the view id to an optional listener and closes the dialog, and a
 * touch on the backdrop closes it too.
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

public class CircleDetailDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Receives the id of the clicked view; while null, clicks only dismiss the dialog.
	 */
	private OnQuickOptionformClick mListener;

	private CircleDetailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@SuppressLint("InflateParams")
	private CircleDetailDialog(Context context, int defStyle) {
		super(context, defStyle);
		   // The view is built and wired in the constructor, before onCreate, so getTv_comment and
		   // getTv_report return the views as soon as the dialog exists.
		   View view = getLayoutInflater().inflate(R.layout.dialog_circle_detail, null);
		   initView(view);
	        // Content is set only after initView, because requestWindowFeature there must come
	        // before setContentView or the framework throws.
	        super.setContentView(view);
	
	}

	private MyTextView tv_comment;
	private MyTextView tv_report;
	
	private void initView(View view) {
		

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
        // Only touches that no child view consumes reach the root, so tapping around the options
        // dismisses the dialog. Returning true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
 
	}

	public CircleDetailDialog(Context context) {
		this(context, R.style.transparent_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The display width overrides the style's width, e.g. 1080 px on a 1080x1920 screen, and
		// alpha 1.0 keeps the window fully opaque.
		lp.width = display.getWidth();
		lp.alpha = 1.0f;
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
		// The listener gets the raw view id, so callers compare it against the layout's ids.
		if (mListener != null)
			mListener.onQuickOptionClick(id);
			// dismiss runs after every click, whether or not a listener is set, so callers never
			// close the dialog themselves.
			dismiss();
	}

	public interface OnQuickOptionformClick {
		public void onQuickOptionClick(int viewId);
	}

	/**
	 * Exposes the option views so callers can change their text or look before showing the dialog.
	 */
	public MyTextView getTv_report() {
		return tv_report;
	}

	public MyTextView getTv_comment() {
		return tv_comment;
	}

}
