/*
 * Builds a bottom-style share panel as a PopupWindow: it inflates the share layout, routes clicks
 * from all four share buttons to one caller-supplied listener, and sizes the window to full width
 * and content height. A tap that ends above the pop_layout area closes the window, while handling
 * of each share target is left to the listener.
 */
package com.calverio.life.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.calverio.life.R;

public class DetailSharePopupWindow extends PopupWindow {
	View mMenuView;
	private ImageButton imgbtn_share_weixin;
	private ImageButton imgbtn_share_weibo;
	private ImageButton imgbtn_share_qq;
	private ImageButton imgbtn_share_friends;

	public DetailSharePopupWindow(Activity context,
			OnClickListener mOnClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_share, null);
		imgbtn_share_weixin = (ImageButton) mMenuView
				.findViewById(R.id.imgbtn_share_wechat);
		imgbtn_share_weibo = (ImageButton) mMenuView
				.findViewById(R.id.imgbtn_share_weibo);
		imgbtn_share_qq = (ImageButton) mMenuView
				.findViewById(R.id.imgbtn_share_qq);
		imgbtn_share_friends = (ImageButton) mMenuView
				.findViewById(R.id.imgbtn_share_friends);

		// One listener serves all four buttons, so it has to tell them apart by the clicked view,
		// for example by its id.
		imgbtn_share_weixin.setOnClickListener(mOnClickListener);
		imgbtn_share_weibo.setOnClickListener(mOnClickListener);
		imgbtn_share_qq.setOnClickListener(mOnClickListener);
		imgbtn_share_friends.setOnClickListener(mOnClickListener);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The dismissal boundary is the top edge of pop_layout: with a top of 400 px, a
				// touch released at y=350 dismisses the window, while one released at y=500 leaves
				// it open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every event that reaches this view, including
				// ACTION_DOWN, which is needed for the matching ACTION_UP to be delivered here at
				// all.
				return true;
			}
		});

	}
}
