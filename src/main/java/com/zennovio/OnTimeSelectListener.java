/*
 * Receives the Date built from the wheels when a time picker is confirmed.
 */
package com.zennovio;

import java.util.Date;

/**
 * 时间选择器的确定回调
 */
public interface OnTimeSelectListener {

	void onTimeSelect(Date date);
}
