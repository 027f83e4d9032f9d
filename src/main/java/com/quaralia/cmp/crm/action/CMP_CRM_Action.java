/*
 * Static helpers that give the CRM web service address, its namespace and the request token, and
 * that check a reply's ReturnInfo status.
 */
package com.quaralia.cmp.crm.action;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.mobileoa.action.MOACommonAction;

/**
 * 访问CRM接口的帮助类
 */
public class CMP_CRM_Action {
	
	public static String getEpointCRMWebserviceURL() {
		return "http://oa.vendor.example/WebServiceManage/CRMWeb.asmx";
	}
	
	public static String getEpointCRMWebserviceNameSpace() {
		return "http://tempuri.org/";
	}

	/**
	 * 判断是否是信任的校验
	 */
	public static boolean validateXML(String xml){
		boolean flag = false;
		if (xml != null) {
			xml = StringHelp.getAttOut(xml, "ReturnInfo");
			String status = StringHelp.getXMLAtt(xml, "Status");
			// The comparison ignores case, so True or TRUE also pass; a null xml returns false
			// without parsing.
			if(status.toLowerCase().equals("true")){
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}
	
	public static String getToken(){
		return MOACommonAction.getMobileOARequestToken();
	}
}
