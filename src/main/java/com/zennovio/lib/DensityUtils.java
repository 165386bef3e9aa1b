/*
 * Converts dp to pixels with the same rounding formula as DensityUtil.dp2px.
 */
package com.zennovio.lib;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

	public static int dp2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
