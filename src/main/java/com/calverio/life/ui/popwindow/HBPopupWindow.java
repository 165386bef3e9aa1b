/*
 * Shows a full-screen popup with a title and a number over a translucent backdrop, drawing its
 * text in the app's shared typeface. The close icon, the main button and the tv_hb_ck text all
 * report to the same caller-supplied listener. No handler here dismisses the window on a tap
 * outside, so closing it is left to that listener or other code.
 */
package com.calverio.life.ui.popwindow;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;

public class HBPopupWindow extends PopupWindow {

	private Typeface face;
	/**
	 * No context is handed to super, so PopupWindow's no-argument constructor runs; title and num
	 * are shown exactly as given.
	 */
	public HBPopupWindow(Context context, OnClickListener ls,String title,String num) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popup_red, null);
		
		face=AppConfig.FACE_FANGZHENG;
		
		mClose=(ImageView) view.findViewById(R.id.iv_hb_close);
		mBtn=(ImageView) view.findViewById(R.id.iv_hb_btn);
		
		mTitle=(TextView) view.findViewById(R.id.tv_hb_title);
		mTitle.setTypeface(face);
		mNum=(TextView) view.findViewById(R.id.tv_hb_num);
		mNum.setTypeface(face);
		
		mCK=(TextView) view.findViewById(R.id.tv_hb_ck);
		mCK.setTypeface(face);
        
        mTitle.setText(title);
        mNum.setText(num);
        
        mClose.setOnClickListener(ls);
        mBtn.setOnClickListener(ls);
        mCK.setOnClickListener(ls);
		
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
	}

	/**
	 * These fields are declared after the constructor, but Java does not care about field order,
	 * and the constructor assigns every one of them.
	 */
	private View view;
	private ImageView mClose;
	private ImageView mBtn;
	private TextView mTitle;
	private TextView mNum;
	private TextView mCK;
}
