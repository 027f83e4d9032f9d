/*
 * Supplies the attendance web service address and a request token borrowed from MOACommonAction.
 */
package com.quaralia.cmp.kaoqin.action;

import com.quaralia.mobileoa.action.MOACommonAction;

public class CMPKaoqinAction {
	public static String getWebserviceUrl(){
		return "http://oa.company.example/WebServiceManage/EMWebService.asmx";
	}
	public static String getToken(){
		return MOACommonAction.getMobileOARequestToken();
	}
}
