/*
 * Reads the device's ANDROID_ID and the app's version name, returning empty strings instead of
 * null or errors, and opens the dialer with a number filled in.
 */
package com.quaralia.androidmobile.core.phoneutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 设备信息与拨号
 */
public class PhoneHelp {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 打开拨号界面
	 */
	public static void Call(Context context, String phoneNo) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
		// NEW_TASK lets a non-activity context, such as the application context, start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
