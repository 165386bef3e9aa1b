/*
 * Stateless view helpers, each acting directly on the view or resources it is given.
 */
package com.calverio.life.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.calverio.life.app.AppConfig;
import com.google.android.material.tabs.TabLayout;

/**
 * 界面辅助：尺寸资源取像素、设置外边距、渐显渐隐、Tab 字体
 */
public class UIHelper {

	/** 尺寸资源（R.dimen.xxx）对应的像素值 */
	public static int dp2px(Context context, int dimenResId) {
		// Takes a dimension resource id rather than a dp value. getDimensionPixelSize rounds to
		// whole pixels and gives at least 1 for any nonzero size.
		return context.getResources().getDimensionPixelSize(dimenResId);
	}

	/** 设置外边距（px），父布局须为 MarginLayoutParams */
	public static void setMargins(View v, int left, int top, int right, int bottom) {
		// Views whose layout params carry no margins are left unchanged.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			// requestLayout makes the new margins take effect on the next layout pass.
			v.requestLayout();
		}
	}

	/** 渐显（300 毫秒）并设为可见 */
	public static void animVisible(View view) {
		// Returning early keeps an already visible view from fading in again; INVISIBLE and GONE
		// views both fade in.
		if (view.getVisibility() == View.VISIBLE) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(300);
		view.startAnimation(anim);
	}

	/** 渐隐（300 毫秒）并设为 GONE */
	public static void animGone(View view) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		AlphaAnimation anim = new AlphaAnimation(1f, 0f);
		anim.setDuration(300);
		view.startAnimation(anim);
		view.setVisibility(View.GONE);
	}

	/** TabLayout 的各个 Tab 文字使用方正兰亭字体 */
	public static void changeTabsFont(TabLayout tabLayout) {
		Typeface face = AppConfig.FACE_FANGZHENG;
		// Assumes the TabLayout's first child is the strip holding one ViewGroup per tab. Only
		// TextViews directly inside each tab view get the new face.
		ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
		if (strip == null) {
			return;
		}
		for (int i = 0; i < strip.getChildCount(); i++) {
			View tabView = strip.getChildAt(i);
			if (tabView instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) tabView;
				for (int j = 0; j < g.getChildCount(); j++) {
					if (g.getChildAt(j) instanceof TextView) {
						((TextView) g.getChildAt(j)).setTypeface(face);
					}
				}
			}
		}
	}
}
