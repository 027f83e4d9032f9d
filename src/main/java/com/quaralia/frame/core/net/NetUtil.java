package com.quaralia.frame.core.net;

/**
 * JSON接口的GET/POST请求，失败或超时返回null
 */
public class NetUtil {

	public static String httpGet(String url) {
		return HttpUtil.request(url, "GET", null, null);
	}

	public static String httpPost(String url, String jsonBody) {
		return HttpUtil.request(url, "POST", "application/json; charset=utf-8", jsonBody.getBytes(HttpUtil.UTF8));
	}
}
