/*
 * Collects what the zero-report screens and tasks share: the service endpoint and namespace, the
 * user guid and request token from the mobile OA base classes, a status check on a service reply,
 * and an attachment link built from the endpoint.
 */
package com.quaralia.cmp.zeroreport.action;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 零报告action
 */
public class CMPZeroReportAction {

	public static String getEpointZeroReportWebserviceURL() {
		return "http://oa.vendor.example/ZreportServiceV2/ZreportServer.asmx";
	}

	public static String getEpointZeroReportUserGuid() {
		return MOABaseInfo.getUserGuid();
	}

	public static String getEpointZeroReportWebserviceNameSpace() {
		return "http://tempuri.org/";
	}

	/**
	 * Reads the ReturnInfo element, then its Status value; only "true", in any letter case, gives
	 * true.
	 */
	public static boolean validateXML(String xml) {
		String outInfo = StringHelp.getAttOut(xml, "ReturnInfo");
		String status = outInfo;
		status = StringHelp.getXMLAtt(outInfo, "Status");
		if (status.toLowerCase().equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Swaps the endpoint's file name for the attachment page, so guid abc gives the same base path
	 * ending in ReadAttachFile.aspx?AttachGuid=abc.
	 */
	public static String getZReportDownloadUrl(String attachGuid) {
		return getEpointZeroReportWebserviceURL().replace(
				"ZreportServer.asmx",
				"ReadAttachFile.aspx?AttachGuid=" + attachGuid);
	}

	public static String getToken() {
		return MOACommonAction.getMobileOARequestToken();
	}

}
