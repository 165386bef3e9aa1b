package com.calverio.life.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用程序基类：保存运行中的 Application 供全局取 Context，读取应用设置（默认 SharedPreferences）。
 * 清单中的 Application 是它的子类 AppContext
 */
public class BaseApplication extends Application {

	private static BaseApplication _context;

	@Override
	public void onCreate() {
		super.onCreate();
		_context = this;
	}

	/** 全局 Context（运行中的 Application） */
	public static BaseApplication context() {
		return _context;
	}

	/** 读取应用设置中的布尔值 */
	public static boolean get(String key, boolean defValue) {
		return AppConfig.getSharedPreferences(_context).getBoolean(key, defValue);
	}
}
