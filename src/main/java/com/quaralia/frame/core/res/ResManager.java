package com.quaralia.frame.core.res;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 按名称查找资源id
 */
public class ResManager {

	private static int get(String name, String type) {
		Context context = AppUtil.getApplicationContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getDrawableInt(String name) {
		return get(name, "drawable");
	}

	public static int getColorInt(String name) {
		return get(name, "color");
	}

	public static int getLayoutInt(String name) {
		return get(name, "layout");
	}

	public static int getIdInt(String name) {
		return get(name, "id");
	}

	public static int getStyleInt(String name) {
		return get(name, "style");
	}

	public static int getStringInt(String name) {
		return get(name, "string");
	}
}
