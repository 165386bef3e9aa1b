package com.alivc.live.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Process-wide static helpers. The allow flag is a plain static field with no synchronization.
 */
public class SDKUtils {
	private final static String SDK_VERSION = "v1.3.0";
	private static boolean mAllow = false;
	
	/**
	 * Sets the SDK allow flag.
	 */
	public static void setAllow(boolean allow) {
		mAllow = allow;
	}
	
	/**
	 * Returns the application label, or an empty string if it cannot be read.
	 */
	public static String getApplicationName(Context context) {
		// Stays empty if any lookup fails. A label that is not a String makes the cast throw, and
		// that is caught too, so it also yields "".
		String applicationName = "";
		try {
			String packageName = context.getPackageName();
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			packageManager = context.getPackageManager();
			if(packageManager != null){
				applicationInfo = packageManager.getApplicationInfo(packageName, 0);
				if(applicationInfo != null){
					applicationName = (String)packageManager.getApplicationLabel(applicationInfo);
				}
			}
		} catch (Exception e){
			
		}
		
		return applicationName;
	}
	
	/**
	 * Returns the SDK allow flag.
	 */
	public static boolean getAllow() {
		return mAllow;
	}
	
	/**
	 * get sdk version
	 */
	public static String getSDKVersion(){
		return SDK_VERSION;
	}

}
