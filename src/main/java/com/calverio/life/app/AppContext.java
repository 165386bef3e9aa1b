/*
 * Application subclass that, in onCreate, stores itself in a static field, reads the channel from
 * manifest meta-data and sets up the global image loader. getInstance and instance return the same
 * object and are null until onCreate has run.
 */
package com.calverio.life.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 全局应用程序类（清单中的 Application）：用于保存和调用全局应用配置及访问网络数据；
 * 设置读取 get(String, boolean) 继承自 BaseApplication
 */
public class AppContext extends BaseApplication {

	private static AppContext instance;

	/** 渠道号（清单 meta-data UMENG_CHANNEL），随登录/注册请求的 market 参数上传 */
	public static String channel = "";

	/** 图片磁盘缓存目录（设置页显示其大小、清除缓存） */
	public File cacheDir;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		channel = readChannel();
		initImageLoader();
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static AppContext instance() {
		return instance;
	}

	private String readChannel() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// Uses get with String.valueOf so a value the manifest reads as a number still becomes
			// text, e.g. 1001 gives "1001"; a missing key or failed lookup gives an empty string.
			if (meta != null && meta.get("UMENG_CHANNEL") != null) {
				return String.valueOf(meta.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 初始化 Universal-Image-Loader，磁盘缓存放在 cacheDir */
	private void initImageLoader() {
		// The disk cache sits under the app's internal cache directory, which the system may
		// clear, and UnlimitedDiskCache sets no size cap.
		cacheDir = new File(getCacheDir(), "imageloader");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(options)
				.build();
		// ImageLoader is a process-wide singleton that must be initialised here before any screen
		// loads images through it.
		ImageLoader.getInstance().init(config);
	}
}
