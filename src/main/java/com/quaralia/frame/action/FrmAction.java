package com.quaralia.frame.action;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.security.EncryptUtil;

/**
 * 框架action
 */
public class FrmAction {

	/**
	 * @see 平台验证码
	 * @return String
	 */
	public static String getToken() {
		// The token comes from EncryptUtil using the app id and secret literals passed here.
		return EncryptUtil.getToken("YOUR_APP_ID", "YOUR_APP_SECRET");
	}

	/**
	 * @see Namespace
	 * @return String
	 */
	public static String getNamespace() {
		return "http://tempuri.org/";
	}

	/**
	 * @see Webservice地址
	 * @return String
	 */
	public static String getWebserviceUrl() {
		return "http://oa.example/EpointOAWebservice8V2/OAWebService.asmx";
	}

	/**
	 * @see 平台主机地址
	 * @return String
	 */
	public static String getPlatformHost() {
		return "http://203.0.113.10:7009";
	}

	/**
	 * @see 平台应用配置地址
	 * @return String
	 */
	public static String getPlatformAppConfigUrl() {
		// The path is appended straight after getPlatformHost(), so the host must not end with a
		// slash.
		return String.format("%s/MobilePlatform_jxt/mobileconfig/modules/iphone_sample4.xml", getPlatformHost());
	}

	/**
	 * @see 验证xml是否正确
	 * @param xml
	 */
	public static FrmAppTaskResponse check(String xml) {

		// taskcode keeps its default when ReturnInfo is missing or Status is neither true nor
		// false. 1 means success; -2 means failure, with description set.
		FrmAppTaskResponse response = new FrmAppTaskResponse();
		String ReturnInfo = StringHelp.getXMLAtt(xml, "ReturnInfo");
		// getXMLAtt must return "" for a missing element, because a null here throws.
		if (ReturnInfo.length() > 0) {
			String Status = StringHelp.getXMLAtt(ReturnInfo, "Status");
			// The comparison ignores case, so "True" and "TRUE" both count.
			if (Status.toLowerCase().equals("true")) {
				response.taskcode = 1;
			} else if (Status.toLowerCase().equals("false")) {
				String description = StringHelp.getXMLAtt(ReturnInfo, "Description");
				response.taskcode = -2;
				response.description = description;
			}
		}

		return response;
	}

	/**
	 * @see 转换为xml格式
	 * @param xml
	 * @return String
	 */
	public static String addParentElement(String xml) {
		// Wraps the text in one root element, so a list of sibling elements becomes a single XML
		// document.
		return "<Parent>" + xml + "</Parent>";
	}

	/**
	 * @see 获得app包中的 *.subName
	 * @param subName
	 * @return String
	 */
	public static String getAppPrivateName(String subName) {
		return AppUtil.getApplicationContext().getPackageName() + "." + subName;
	}

	/**
	 * @see 关闭当前程序广播的id
	 * @return
	 */
	public static String getCloseAppBroadcastReceiverName() {
		return getAppPrivateName("EpointCloseAppBroadcastReceiver");
	}
}
