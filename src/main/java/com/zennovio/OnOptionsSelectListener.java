/*
 * Receives a confirmed option selection: positions are always delivered, and names only if the
 * default is overridden.
 */
package com.zennovio;

/**
 * 选项选择器的确定回调：先回调各级选中位置，再回调各级选中文字（未显示的级别为 ""）
 */
public interface OnOptionsSelectListener {

	void onOptionsSelect(int options1, int option2, int options3);

	default void onOptionsSelect(String options1, String option2, String options3) {
	}
}
