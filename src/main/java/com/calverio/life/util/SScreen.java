/*
 * The single shared instance copies the display metrics on the first getInstance call and never
 * refreshes them. dpToPxOfFloat reads the current density on every call instead.
 */
package com.calverio.life.util;

import android.util.DisplayMetrics;

import com.calverio.life.app.AppContext;

/**
 * 屏幕尺寸（单例，取自应用的 DisplayMetrics）：宽高像素、宽度 dp 以及 dp 换算
 */
public class SScreen {

	private static SScreen instance;

	public int widthPx;
	public int heightPx;
	public int widthDp;
	public float density;

	private SScreen() {
		DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
		widthPx = dm.widthPixels;
		heightPx = dm.heightPixels;
		density = dm.density;
		// At 1080 px and density 3.0, widthDp is 360; adding 0.5 rounds to the nearest dp.
		widthDp = (int) (widthPx / density + 0.5f);
	}

	public static synchronized SScreen getInstance() {
		if (instance == null) {
			instance = new SScreen();
		}
		return instance;
	}

	/** dp 转 px */
	public int dpToPx(int dp) {
		// For example, 16 dp at density 2.75 gives 44.0, plus 0.5, truncated to 44.
		return (int) (dp * density + 0.5f);
	}

	/** 屏幕宽度的百分比（px） */
	public int percentOfScreenWidth(float percent) {
		return (int) (widthPx * percent);
	}

	/** dp 转 px（按当前 density 即时计算） */
	public static int dpToPxOfFloat(int dp) {
		return (int) (dp * AppContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}
}
