package com.quaralia.frame.action;

import com.quaralia.frame.core.db.service.FrmDBService;

/**
 * @see 手势操作的Action
 */
public class FrmLockPatternAction {

	/**
	 * 判断是否设置了手势密码
	 * 
	 * @return
	 */
	public static boolean hasSetLockPattern() {
		// An empty stored value means no pattern is set. cleanLockPattern writes "" instead of
		// deleting the key, so this check then returns false.
		return getLockPattern().length() > 0;
	}

	/**
	 * @see LockPattern 配置key
	 * @return String 返回String
	 */
	public static String getLockPatternKey() {
		return "FrmConfigKeys_LockPattern";
	}

	/**
	 * @see 保存LockPattern到本地
	 * @param pattern
	 */
	public static void setLockPattern(char[] pattern) {
		// The pattern is stored as a String. The char array passed in is not cleared here.
		FrmDBService.setSecurityValue(getLockPatternKey(), new String(pattern));
	}

	/**
	 * @see 获取 本地LockPattern
	 * @return String
	 */
	public static String getLockPattern() {
		return FrmDBService.getSecurityValue(getLockPatternKey());
	}

	/**
	 * 清除手势密码
	 */
	public static void cleanLockPattern() {
		FrmDBService.setSecurityValue(getLockPatternKey(), "");
	}
}
