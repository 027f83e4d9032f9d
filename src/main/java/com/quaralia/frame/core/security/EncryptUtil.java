package com.quaralia.frame.core.security;

/**
 * 接口令牌
 */
public class EncryptUtil {

	/**
	 * 由应用标识与密钥得到的令牌
	 */
	public static String getToken(String appId, String appSecret) {
		return MDUtil.authPassword(appId + ":" + appSecret);
	}
}
