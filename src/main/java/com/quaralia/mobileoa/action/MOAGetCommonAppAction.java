/*
 * Builds platform addresses for the common-apps feature: the per-app list file, and icon addresses
 * resolved against the platform address.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 常用应用：列表与图标地址（相对地址相对于平台地址）
 */
public class MOAGetCommonAppAction {

	/**
	 * 常用应用列表配置文件的地址
	 */
	public static String getCommonAppListUrl() {
		return String.format("%s/mobileconfig/commonapp/%s/androidphone.xml", MOABaseInfo.getPlatformURL(),
				MOABaseInfo.getAppGuid());
	}

	public static String getCommonAppIconURL(String icon) {
		// Null, empty and absolute http/https icons are returned unchanged.
		if (icon == null || icon.length() == 0 || icon.startsWith("http://") || icon.startsWith("https://")) {
			return icon;
		}
		return MOABaseInfo.getPlatformURL() + (icon.startsWith("/") ? "" : "/") + icon;
	}
}
