/*
 * Keeps the application context, stored by FrmApplication at startup, for code that has no Context
 * of its own.
 */
package com.quaralia.frame.core.app;

import android.content.Context;

/**
 * 应用级的上下文与存储路径
 */
public class AppUtil {

	private static Context applicationContext;

	static void setApplicationContext(Context context) {
		applicationContext = context;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * 应用的文件存储根目录
	 */
	public static String getStoragePath() {
		// Needs the context set first and external storage available.
		return applicationContext.getExternalFilesDir(null).getAbsolutePath();
	}
}
