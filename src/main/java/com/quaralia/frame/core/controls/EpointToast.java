package com.quaralia.frame.core.controls;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示框
 */
public class EpointToast {

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 警告提示，显示时间较长
	 */
	public static void showWorning(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
