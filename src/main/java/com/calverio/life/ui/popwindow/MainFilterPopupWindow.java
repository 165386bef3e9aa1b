/*
 * Builds a small dropdown offering two filter options, tv_filter_02 and tv_filter_03, which send
 * their clicks to the caller's listener and draw their text in the app's shared typeface. The
 * window wraps its content in both dimensions and uses the platform dialog animation, so the
 * caller decides where it appears when showing it.
 */
package com.calverio.life.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;

public class MainFilterPopupWindow extends PopupWindow {
	View mMenuView;
	TextView tv_filter_02;
	TextView tv_filter_03;
	public int width1;

	public MainFilterPopupWindow(Activity context,
			OnClickListener mOnClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_main_filter_01, null);
		tv_filter_02 = (TextView) mMenuView.findViewById(R.id.tv_filter_02);
		tv_filter_03 = (TextView) mMenuView.findViewById(R.id.tv_filter_03);

		// The listener receives either TextView and has to tell them apart itself, because this
		// class does not record which option was chosen.
		tv_filter_02.setOnClickListener(mOnClickListener);
		tv_filter_03.setOnClickListener(mOnClickListener);
		
		tv_filter_02.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_filter_03.setTypeface(AppConfig.FACE_FANGZHENG);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00dedede);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
}
