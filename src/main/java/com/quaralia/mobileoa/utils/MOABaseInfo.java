/*
 * Gathers the logged-in user's identity, the server addresses and fixed app settings behind static
 * methods with no state of their own. User values are read by key from FrmDBService secure
 * storage. Stored addresses fall back to built-in defaults when empty, and the derived webservice
 * and config-file URLs are built from getPlatformURL, so a changed platform address flows into
 * both.
 */
package com.quaralia.mobileoa.utils;

import android.os.Build;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.frgs.FrmChatFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;

/**
 * 此类用于扩展或自定义6.0关键地址
 *
 */
public class MOABaseInfo {

	/**
	 * 获取登录用户的USERGUID
	 */
	public static String getUserGuid() {
		// Read through getSecurityValue, while the net-disk tasks read the same key through
		// getConfigValue.
		return FrmDBService
				.getSecurityValue("MOAConfigKeys_UserGuid");
	}

	/**
	 * 获取登录用户的OUGUID
	 */
	public static String getOUGuid() {
		return FrmDBService
				.getSecurityValue("MOAConfigKeys_OuGuid");
	}

	/**
	 * 获取登陆用户的头像文件路径凭据
	 */
	public static String getUserHeadPhotoURL() {
		return "";
	}

	/**
	 * 获取登录用的登录名
	 */
	public static String getUserLoginId() {
		return FrmDBService
				.getSecurityValue("MOAConfigKeys_LoginId");
	}

	/**
	 * 获取登录用户的登录密码
	 */
	public static String getUserPassword() {
		return FrmDBService
				.getSecurityValue("MOAConfigKeys_Psw");
	}

	/**
	 * 获取登陆用户的显示名称
	 */
	public static String getUserDisplayName() {
		return FrmDBService
				.getSecurityValue("MOAConfigKeys_DisplayName");
	}

	public static String getUserOuName() {
		return FrmDBService
				.getSecurityValue("MOAConfigKeys_OUName");
	}

	/**
	 * Reads the same key as getOUGuid, so both return the same value.
	 */
	public static String getUserOuGuid() {
		return FrmDBService
				.getSecurityValue("MOAConfigKeys_OuGuid");
	}

	/**
	 * 获取平台地址
	 */
	public static String getPlatformURL() {

		String platformURL = FrmDBService
				.getSecurityValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS");
		// 读取配置项，如果为空，则为默认值
		if (platformURL.equals("")) {
			platformURL = getDefaultPlatformURL();
		}
		return platformURL;

	}

	/**
	 * 主流程是否显示设置图标
	 * 
	 * @return
	 */
	public static boolean isDisplaySetConfigIcon() {
		return true;
	}

	/**
	 * 获取默认的平台地址
	 * 
	 * @return
	 */
	public static String getDefaultPlatformURL() {
		return "http://203.0.113.56:8088/MobilePlatform6";
	}

	/**
	 * 获取peer平台webservice地址
	 */
	public static String getPlatformWebservice() {
		// For a platform address P, the result is P followed by /services/MobileOaManageNew?wsdl.
		return String.format("%s/services/MobileOaManageNew?wsdl", getPlatformURL());
	}

	/**
	 * 获取OA接口地址
	 * 
	 * @return
	 */
	public static String getOAInterfaceURL() {
		// needPlatform returns true, so the stored interface address is used whenever it is
		// non-empty; the else branch is reached only if needPlatform returns false.
		if (needPlatform()) {// 需要平台,则根据平台走
			String oaURL = FrmDBService
					.getSecurityValue("MOAConfigKeys_Interface_Address");
			// 读取配置项，如果为空，则为默认值
			if (oaURL.length() == 0) {
				oaURL = getDefaultOAInterfaceURL();
			}
			return oaURL;
		} else {// 否则各自的默认地址
			return getDefaultOAInterfaceURL();
		}

	}

	/**
	 * 获取默认的OA接口地址
	 * 
	 * @return
	 */
	public static String getDefaultOAInterfaceURL() {
		return "http://oa.example/OAWebService_V6";
	}

	/**
	 * 获取mqtt服务器地址
	 * 
	 * @return
	 */
	public static String getMQTTserverIP() {
		// 读入MQTT地址设置
		String ip = FrmDBService
				.getSecurityValue("MOAConfigKeys_MQTT_URI");

		// 如果读取不到，则选择默认值
		if (ip.length() == 0) {
			ip = getDefaultMQTTServer();
		}
		return ip;
	}

	/**
	 * 获取默认的MQTT地址
	 * 
	 * @return
	 */
	public static String getDefaultMQTTServer() {
		return "tcp://mqtt.example:1883";
	}

	/**
	 * 用户是否需要写手写签名
	 */
	public static boolean isUserNeedWriteSign() {
		String UserNeedWriteSign = FrmDBService
				.getSecurityValue("MOAConfigKeys_WriteSign");
		// Only the exact stored string "1" enables handwritten signing; any other value yields
		// false.
		return UserNeedWriteSign.equals("1");

	}

	/**
	 * 所使用的类型
	 * 
	 * @return
	 */
	public static String getUserType() {
		return "2";
	}

	/**
	 * * 登录是否走平台
	 * 
	 * @return
	 */
	public static boolean needPlatform() {
		return true;
	}

	/**
	 * 自研flag
	 * 
	 * @return
	 */
	public static String getInterfaceFlag() {
		return "6001";
	}

	/**
	 * 返回微信小助手在首页tab的位置
	 */
	public static int needWXX() {
		// Scans the main tab models in order and returns the index of the first tab whose fragment
		// is a FrmChatFragment, or -1 when there is none. FrmMainTabbarFragment.tabModels must be
		// filled before this is called.
		for (int i = 0; i < FrmMainTabbarFragment.tabModels.length; i++) {
			FrmTabIconModel model = FrmMainTabbarFragment.tabModels[i];
			if (model.fragment instanceof FrmChatFragment) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 应用的Guid标志
	 * 
	 * @return
	 */
	public static String getAppGuid() {
		return "moa_app_standard_v6";
	}

	/**
	 * 获取应用配置文件的url
	 * 
	 * @return
	 */
	public static String getAppConfigUrl() {
		// For a platform address P, this gives
		// P/mobileconfig/moduleupdatefile/moa_app_standard_v6/androidphone.xml, using getAppGuid
		// as the folder name.
		return String
				.format("%s/mobileconfig/moduleupdatefile/%s/androidphone.xml",
						getPlatformURL(), getAppGuid());
	}

	/**
	 * 返回应用的设备号
	 * 
	 * @return
	 */
	public static String getAppDeviceId() {
		return PhoneHelp.getDeviceId(AppUtil.getApplicationContext());
	}

	/**
	 * 获取应用的版本号信息
	 * 
	 * @return
	 */
	public static String getAppVersionInfo() {
		// Example: version name V on a device with manufacturer M, model X and SDK level 30 yields
		// android_Phone_V(M_X_30).
		return String.format("android_Phone_%s(%s_%s_%s)",
				PhoneHelp.getVersionName(AppUtil.getApplicationContext()),
				Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT + "");

	}

	/**
	 * 手写签名保存的类型
	 * 
	 * @return
	 */
	public static int getSignWriteType() {
		return 1;
	}

	/**
	 * 返回Android移动办公项目版本号
	 */
	public static String getMobileVersion() {
		return "1";
	}
}
