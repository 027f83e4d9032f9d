package com.quaralia.frame.core.security;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class MDUtil {

	/**
	 * 密码摘要：MD5的十六进制小写形式
	 */
	public static String authPassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
