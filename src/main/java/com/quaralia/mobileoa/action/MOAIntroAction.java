/*
 * Tracks whether the app has been opened before, using a secure config flag, and opens the intro
 * pager screen. isFirstOpenApp stays true until setOpend stores 1, and any other stored value
 * counts as a first launch.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.frame.actys.FrmCaseContentActivity;
import com.quaralia.frame.core.db.service.FrmDBService;

public class MOAIntroAction {
	/**
	 * 判断是否是第一次打开app
	 * 
	 * @return
	 *         <ul>
	 *         <li>true:是第一次打开</li>
	 *         <li>false:不是第一次打开</li>
	 *         </ul>
	 */
	public static boolean isFirstOpenApp() {
		return !FrmDBService.getSecurityValue("FrmConfigKeys_IsFirstOpenApp").equals("1");
	}

	/**
	 * 设置已经打开过
	 */
	public static void setOpend() {
		FrmDBService.setSecurityValue("FrmConfigKeys_IsFirstOpenApp", "1");
	}

	/**
	 * 打开引导页
	 */
	public static void openIntroPage(Activity activity) {
		Intent intent = new Intent(activity, FrmCaseContentActivity.class);
		// The intro fragment is named by class name and shown with an empty title.
		intent.putExtra("fragment", "com.quaralia.frame.smp.SMPViewPageFragment");
		intent.putExtra("viewtitle", "");
		activity.startActivity(intent);
	}
}
