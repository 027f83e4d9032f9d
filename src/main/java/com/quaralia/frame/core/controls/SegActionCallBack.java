package com.quaralia.frame.core.controls;

/**
 * 分段按钮点击
 */
public interface SegActionCallBack {
	void segAction(int index);
}
