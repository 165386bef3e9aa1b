package com.calverio.life.ui.activity.photocroperlib;

import android.app.Activity;
import android.net.Uri;

/**
 * 用于传递裁切结果
 */
public interface CropHandler {

	/**
	 * 获取当前Activity上下文
	 */
	public Activity getContext();

	/**
	 * 获取传递进来的参数
	 */
	public CropParams getCropParams();

	/**
	 * 裁切成功
	 */
	public void onPhotoCropped(Uri uri);

	/**
	 * 裁切被取消
	 */
	public void onCropCancel();

	/**
	 * 裁切失败
	 */
	public void onCropFailed(String message);

}
