/*
 * Converts dp values to pixels using the display density; all three converters share one rounding
 * formula.
 */
package com.zennovio.lib;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

	/** 屏幕密度 density */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dp2px(Context context, float dpValue) {
		// Adding 0.5 rounds positive values to the nearest pixel; for example, 3dp at density 1.5
		// is 4.5 + 0.5, which gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		return dp2px(context, dpValue);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dp2px(context, dpValue);
	}
}
