/*
 * Behaves exactly like OptionsPopupWindow and adds only a constructor.
 */
package com.zennovio;

import android.content.Context;

/**
 * 选项选择器（与 OptionsPopupWindow 相同：底部弹出的滚轮选项，确定时回调选中位置）
 */
public class OptionsPickerView extends OptionsPopupWindow {

	public OptionsPickerView(Context context) {
		super(context);
	}
}
