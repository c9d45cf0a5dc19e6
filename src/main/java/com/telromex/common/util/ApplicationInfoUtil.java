/*
 * Reads the app's package name, version code and the "UMENG_CHANNEL" manifest meta-data value, and
 * joins them into one identifying key.
 */
package com.telromex.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApplicationInfoUtil {
	
	/**
	 * 获得当前渠道代码
	 * 
	 * @param context
	 * 
	 * @return String the result
	 */
	public static String getAPPChannel(Context context) {
		// Returns "no" whenever the value cannot be read: package lookup fails, the application
		// has no meta-data bundle (the NullPointerException), or the key is absent and getString
		// yields null.
		String channel = "no";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NullPointerException e) {
		}
		if (null != channel) {
			return channel;
		} else {
			return "no";
		}
	}

	/**
	 * 获得应用标识：包名_版本号_渠道
	 * 
	 * @param context
	 * 
	 * @return String the result
	 */
	public static String getAppKey(Context context) {
		// Result looks like package_versionCode_channel, for example package "a.b", versionCode 12
		// and no channel give "a.b_12_no"; any lookup failure returns the empty string instead.
		String appKey = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			appKey = packageInfo.packageName + "_" + packageInfo.versionCode + "_" + getAPPChannel(context);
		} catch (PackageManager.NameNotFoundException e1) {
		} catch (NullPointerException e2) {
		}
		return appKey;
	}
	
}
