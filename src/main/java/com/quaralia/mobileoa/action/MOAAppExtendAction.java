/*
 * Stores per-user home-page visibility for each app in the config store; initDefaultConfig fills
 * gaps with "1", and the getters read the same key.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.List;

/**
 * 应用扩展：登录用户对每个应用是否显示在首页的设置，键为用户guid+应用moduleId，"1"显示、"0"隐藏
 */
public class MOAAppExtendAction {

	/**
	 * 未设置过的应用默认显示在首页
	 */
	public static void initDefaultConfig() {
		for (MOAAppConfigModel app : MOAMainPageAction.getAppConfigList()) {
			// Only blank values are filled, so choices saved earlier survive; the key is the user
			// guid followed by moduleId, e.g. u1 and m5 give u1m5.
			if (FrmDBService.getConfigValue(getKey(app)).equals("")) {
				FrmDBService.setConfigValue(getKey(app), "1");
			}
		}
	}

	/**
	 * 全部可扩展的应用
	 */
	public static List<MOAAppConfigModel> getAppExtendList() {
		return MOAMainPageAction.getAppConfigList();
	}

	public static boolean isShowOnMainPage(MOAAppConfigModel app) {
		// Anything other than "0", including an unset blank, counts as shown.
		return !FrmDBService.getConfigValue(getKey(app)).equals("0");
	}

	public static void setShowOnMainPage(MOAAppConfigModel app, boolean show) {
		FrmDBService.setConfigValue(getKey(app), show ? "1" : "0");
	}

	private static String getKey(MOAAppConfigModel app) {
		return MOABaseInfo.getUserGuid() + app.moduleId;
	}
}
