/*
 * Base activity for screens without a title bar. On creation it can switch the status and
 * navigation bars to translucent. Each setContentView call then runs the subclass hooks in a fixed
 * order: initView, initListeners, initData, then requestDataFromNet.
 */
package com.calverio.life.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.calverio.life.interf.BaseViewInterface;
import com.calverio.life.ui.dialog.DialogControl;

@SuppressWarnings("deprecation")
public class BaseNoTitleActivity extends BaseActivity implements
		View.OnClickListener, BaseViewInterface, DialogControl {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 固定第一个执行
		super.onCreate(savedInstanceState);

		// A subclass returns false from isStatusTitleTranse to keep opaque bars; the version check
		// keeps these flags off releases before KitKat, which do not have them.
		if (isStatusTitleTranse() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	/** 固定后面执行,初始化界面,数据等 */
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The hooks run only after the layout is attached, so initView can already look up the
		// layout's views.
		init();
	}

	/** 固定后面执行,初始化界面,数据等 */
	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		init();
	}

	/** 初始化界面,数据等 */
	public void init() {
		initView();
		initListeners();
		initData();
		requestDataFromNet();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void requestDataFromNet() {
	}

	@Override
	public void onClick(View view) {
	}

	public boolean isStatusTitleTranse() {
		return true;
	}
}
