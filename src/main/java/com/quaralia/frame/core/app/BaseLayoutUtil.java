/*
 * Single place for the base page layout and the ids inside it that page code looks up.
 */
package com.quaralia.frame.core.app;

import com.quaralia.zwxj.R;

/**
 * 基础页面布局及其中各部分的id
 */
public class BaseLayoutUtil {

	public static int getBaseLayoutId() {
		return R.layout.frm_base;
	}

	public static int getBaseContentId() {
		return R.id.baseContent;
	}

	public static int getProgressItemId() {
		return R.id.progressItem;
	}
}
