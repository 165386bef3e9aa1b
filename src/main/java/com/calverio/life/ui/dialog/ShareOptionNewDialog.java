/*
 * Shows a bottom share sheet with four icon targets, using the Transparent_dialog style. The
 * private constructor inflates the layout, points every icon at onClick, slides the bottom layout
 * in and sets the content view. onCreate then pins the window to the bottom at full width and 0.9
 * opacity. A click hands the icon's view id to an optional listener and closes the sheet, and a
 * backdrop touch closes it too.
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

public class ShareOptionNewDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Receives the tapped icon's view id; while null, taps only dismiss.
	 */
	private OnQuickOptionformClick mListener;

	private ShareOptionNewDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@SuppressLint("InflateParams")
	private ShareOptionNewDialog(Context context, int defStyle) {
		super(context, defStyle);
		   View view = getLayoutInflater().inflate(R.layout.dialog_share_new, null);
		   view.findViewById(R.id.iv_qq).setOnClickListener(this);
			view.findViewById(R.id.iv_qzone).setOnClickListener(this);
			view.findViewById(R.id.iv_wx).setOnClickListener(this);
			// Each icon reports its own id, so the listener tells the share targets apart by
			// comparing against these four ids.
			view.findViewById(R.id.iv_wx_p).setOnClickListener(this);
			
			// 加载底部动画效果
	        LinearLayout bottom_line = (LinearLayout) view.findViewById(R.id.bottom_layout);
	        Animation menu_in1 = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
	        menu_in1.setInterpolator(new LinearInterpolator());
	        // The slide-in animation runs at constant speed on the bottom layout.
	        bottom_line.startAnimation(menu_in1);
	        
	        // Hide title
	        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
	        // Only touches that no icon consumes reach the root, so tapping around the icons
	        // closes the sheet.
	        view.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View view, MotionEvent motionEvent) {
	                dismiss();
	                return true;
	            }
	        });
	        super.setContentView(view);
	}

	public ShareOptionNewDialog(Context context) {
		this(context, R.style.Transparent_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The display width overrides the style's width, so the sheet spans the screen edge to
		// edge.
		lp.width = display.getWidth();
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
			// dismiss runs after every click, whether or not a listener is set.
			dismiss();
	}

	public interface OnQuickOptionformClick {
		public void onQuickOptionClick(int viewId);
	}
}
