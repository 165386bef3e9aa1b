/*
 * Share-panel entry names kept as constants, so each entry's identifier and its on-screen label
 * come from one string; editing the text changes both.
 */
package com.calverio.life.app;

/**
 * 常量：分享面板各项的名称（ShareOptionDialogModel.name，同时作为显示文字）
 */
public class Constants {

	public static final String SHARE_WX_PYQ = "朋友圈";
	public static final String SHARE_WX = "微信好友";
	public static final String SHARE_QQ = "QQ";
	public static final String SHARE_SINA = "新浪微博";
	public static final String SHARE_EMAIL = "邮件";
	public static final String SHARE_MSG = "短信";
	public static final String SHARE_COPY = "复制链接";
}
