package com.zennovio.lib;

import android.content.Context;

/**
 * 屏幕密度 / dp 换算工具（混淆名 e）：a(context) 取密度，a(context, dp) 得到像素
 */
public class e {

	/** 屏幕密度 density */
	public static float a(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** dp 转 px */
	public static int a(Context context, float dpValue) {
		return (int) (dpValue * a(context) + 0.5f);
	}
}
