/*
 * Holds the page that an action works for, so subclasses can call back into that activity.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 页面业务处理基类
 */
public class MOABaseAction {

	public MOABaseActivity activity;

	public MOABaseAction(MOABaseActivity activity) {
		this.activity = activity;
	}
}
