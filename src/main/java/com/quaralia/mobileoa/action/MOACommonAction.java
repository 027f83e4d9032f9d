/*
 * Shared helpers for the mobile office client: posting requests to the V6 web service, and reading
 * the login state and user values kept in secure storage. `request` builds every service call from
 * the configured interface address, the framework token and the caller's parameters. The parsed
 * reply is returned to the caller. The other helpers build server addresses and avatar addresses.
 * `quitUserPage` ends the session and returns to the login page.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.frame.core.net.NetUtil;
import com.quaralia.mobileim.action.IMChatSendMsgAction;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;

/**
 * 移动办公公共方法：V6接口请求、登录状态、地址与头像
 */
public class MOACommonAction {

	/**
	 * 调用V6接口：POST {"ValidateData":令牌,"paras":参数}，返回应答JSON，网络或解析失败返回null
	 */
	public static JsonObject request(JsonObject paras, String method) {
		// An empty custom address makes the three-argument overload fall back to the configured
		// interface address.
		return request(paras, method, "");
	}

	/**
	 * customURL不为空时替代默认的接口地址
	 */
	public static JsonObject request(JsonObject paras, String method, String customURL) {
		String base = customURL == null || customURL.length() == 0 ? getMobileOARequestUrl() : customURL;
		JsonObject body = new JsonObject();
		body.addProperty("ValidateData", getMobileOARequestToken());
		body.add("paras", paras);
		// The body always carries the token under "ValidateData", with the caller's object under
		// "paras".
		String response = NetUtil.httpPost(base + "/OAWebService/" + method, body.toString());
		try {
			// A null response gives null. A reply that is not valid JSON, or not a JSON object,
			// throws here, is caught, and also gives null. Callers must therefore null-check.
			return response == null ? null : new JsonParser().parse(response).getAsJsonObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getMobileOARequestUrl() {
		return MOABaseInfo.getOAInterfaceURL();
	}

	public static String getMobileOARequestUrl(String method) {
		return getMobileOARequestUrl() + "/OAWebService/" + method;
	}

	public static String getMobileOARequestToken() {
		return FrmAction.getToken();
	}

	public static String getUserGuid() {
		return MOABaseInfo.getUserGuid();
	}

	public static String getOUGuid() {
		return MOABaseInfo.getOUGuid();
	}

	public static String getUserSequenceId() {
		return FrmDBService.getSecurityValue("MOAConfigKeys_SequenceId");
	}

	public static boolean isLogin() {
		// Only the exact stored string "1" counts as logged in. A missing or other value gives
		// false.
		return "1".equals(FrmDBService.getSecurityValue("MOAConfigKeys_ISLogin"));
	}

	/**
	 * 退出登录，回到登录页
	 */
	public static void quitUserPage(Activity activity) {
		// The login flag is cleared first, so `isLogin` already reports false before the logout
		// message is sent and MQTT is stopped.
		FrmDBService.setSecurityValue("MOAConfigKeys_ISLogin", "0");
		new IMChatSendMsgAction(activity).sendLogoutMsg();
		FrmMqttService.stopMqttService(activity);
		Intent intent = new Intent(activity, MOALoginActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login page
		// cannot return to pages of the ended session.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	public static String getAppConfigUrl() {
		return MOABaseInfo.getAppConfigUrl();
	}

	public static DisplayImageOptions getImageLoaderOptions() {
		// All three placeholders use the same head image. Unlike
		// `MOAUserSetAction.getImageLoaderOptions`, these options cache in memory and on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_man_head_bg)
				.showImageForEmptyUri(R.drawable.img_man_head_bg).showImageOnFail(R.drawable.img_man_head_bg)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 某用户的头像地址
	 */
	public static String getRealPhotoUrl(String userGuid) {
		// `Uri.encode` escapes the guid so it is safe as a query value.
		return getMobileOARequestUrl("ReadPhoto_V6") + "?UserGuid=" + Uri.encode(userGuid);
	}

	/**
	 * 登录用户的头像地址，登录时由服务端给出
	 */
	public static String getCurrentUserPhotoUrl() {
		return FrmDBService.getSecurityValue("MOAConfigKeys_PhotoUrl");
	}

	/**
	 * 点聚签章服务的用户，即登录名
	 */
	public static String getDJUserId() {
		return MOABaseInfo.getUserLoginId();
	}

	/**
	 * 即时通讯服务器地址：平台地址的协议、主机与端口
	 */
	public static String getIMServerIP() {
		Uri platform = Uri.parse(MOABaseInfo.getPlatformURL());
		return platform.getScheme() + "://" + platform.getEncodedAuthority();
	}

	public static String getIMWebserviceUrl() {
		return getIMServerIP() + "/openapi/server.php";
	}

	public static String getIMWebserviceKey() {
		return FrmDBService.getSecurityValue("MOAConfigKeys_IM_Key");
	}
}
