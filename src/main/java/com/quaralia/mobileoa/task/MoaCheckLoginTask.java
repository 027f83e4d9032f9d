/*
 * Performs login, either straight against UserLogin_V6 or, when MOABaseInfo.needPlatform() is
 * true, first through the platform SOAP call checkLoginInfo, which returns the business service
 * address and settings before the same login runs. The caller fills loginId and psw before
 * execute, but once the app is logged in the stored credentials are used instead. The result is
 * the login JsonObject, a built JsonObject carrying the platform's refusal message, or null when
 * the platform reply has no body.
 */
package com.quaralia.mobileoa.task;

import android.util.Log;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.model.MOAPlatformLoginModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

/************
 * 登录返回数据
 * 
 *
 */

public class MoaCheckLoginTask extends BaseRequestor
{

	@Override
	public Object execute()
	{
		return MOABaseInfo.needPlatform() ? checkPlatform() : checkLogin();
	}
	
	private Object checkPlatform()
	{
		String deviceId = MOABaseInfo.getAppDeviceId();
		String userType = MOABaseInfo.getUserType();
		String interfaceFlag = MOABaseInfo.getInterfaceFlag();
		String appguid = MOABaseInfo.getAppGuid();

		String method = "checkLoginInfo";
		String url = MOABaseInfo.getPlatformWebservice();
		String namespace = "http://server.service.axis2";
		
		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
		ws.addProperty("IMEI", deviceId);
		// Uses the stored login id when already logged in; otherwise the caller's loginId is
		// trimmed, so it must not be null on that path.
		ws.addProperty("LoginId", MOACommonAction.isLogin() ? MOABaseInfo.getUserLoginId() :
			loginId.trim());
		ws.addProperty("MobileVersion", MOABaseInfo.getMobileVersion());
		ws.addProperty("InterfaceFlag", interfaceFlag);
		ws.addProperty("appguid", appguid);
		ws.addProperty("userType", userType);
		ws.addProperty("VersionName", MOABaseInfo.getAppVersionInfo());
		String bs = ws.start();
		Object o;
		// The reply counts as valid only when its EpointDataBody element has non-empty content;
		// otherwise null is returned without attempting the business login.
		boolean isRequestOK = !StringHelp.getXMLAtt(bs, "EpointDataBody").equals("");
		if (isRequestOK)
		{
			MOAPlatformLoginModel model = new MOAPlatformLoginModel();
			String ReturnInfo = StringHelp.getAttOut(bs, "ReturnInfo");
			model.Status = StringHelp.getXMLAtt(ReturnInfo, "Status");
			model.Description = StringHelp.getXMLAtt(ReturnInfo, "Description");
			// Status is compared case-insensitively, so True or TRUE both pass.
			if(model.Status.toLowerCase().equals("true"))
			{
				String UserArea = StringHelp.getXMLAtt(bs, "UserArea");
				model.BusinessWebServiceUrl = StringHelp.getXMLAtt(UserArea, "BusinessWebServiceUrl");
				model.needHandwrite = StringHelp.getXMLAtt(UserArea, "needHandwrite");
				model.mqttServer = StringHelp.getXMLAtt(UserArea, "mqttServer");
				
				// needHandwrite is saved as 1 for any casing of true and 0 otherwise; all three
				// settings are saved before checkLogin runs.
				FrmDBService.setSecurityValue("MOAConfigKeys_WriteSign",
						model.needHandwrite.toLowerCase().equals("true") ? "1" : "0");
				FrmDBService.setSecurityValue("MOAConfigKeys_MQTT_URI", model.mqttServer);
				FrmDBService.setSecurityValue("MOAConfigKeys_Interface_Address", model.BusinessWebServiceUrl);
				
				o = checkLogin();
				o = o == null ? null : o;
			}
			else
			{
				o = createPlatformMessageJson(model.Description);
			}
		}
		else
		{
			o = null;
		}
		return o;
	}
	
	/**
	 * Wraps the platform's refusal in a JsonObject whose ReturnInfo has Code 1 and an empty
	 * description, and whose BusinessInfo has Code 0 and carries the message.
	 */
	private JsonObject createPlatformMessageJson(String message)
	{
		JsonObject jsonObject = new JsonObject();
		
		JsonObject ReturnInfoJson = new JsonObject();
		ReturnInfoJson.addProperty("Code", "1");
		ReturnInfoJson.addProperty("Description", "");
		jsonObject.add("ReturnInfo", ReturnInfoJson);
		
		JsonObject BusinessInfoJson = new JsonObject();
		BusinessInfoJson.addProperty("Code", "0");
		BusinessInfoJson.addProperty("Description", message);
		jsonObject.add("BusinessInfo", BusinessInfoJson);
		
		return jsonObject;
	}

	private Object checkLogin()
	{
		String loginId1 = this.loginId;
		String psw1 = this.psw;
		
		String method = "UserLogin_V6";
		JsonObject paras = new JsonObject();
		// When already logged in, the stored login id and password are sent as stored; otherwise
		// the typed password goes through MDUtil.authPassword first.
		if(MOACommonAction.isLogin())
		{
			paras.addProperty("LoginID", MOABaseInfo.getUserLoginId());
			paras.addProperty("Password", MOABaseInfo.getUserPassword());
		}
		else
		{
			paras.addProperty("LoginID", loginId1);
			paras.addProperty("Password", MDUtil.authPassword(psw1));
		}
		// SoftVersion is fixed at 6.0.0 for every login.
		paras.addProperty("SoftVersion", "6.0.0");
		Log.i("LoginTask", "LoginID: " + paras.get("LoginID"));

		JsonObject o = MOACommonAction.request(paras, method);
		return o;
	}

	public String loginId;
	public String psw;
}
