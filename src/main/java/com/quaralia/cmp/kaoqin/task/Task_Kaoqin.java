/*
 * Submits an attendance check-in. Callers set AttendLocation before starting the request. execute
 * sends the current user's GUID, that location and a token to the MobileWorkAttendanceInsert
 * web-service method. It returns true only when the reply text contains a <Record> tag, and false
 * for a null or any other reply.
 */
package com.quaralia.cmp.kaoqin.task;

import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

public class Task_Kaoqin extends BaseRequestor {
	public String AttendLocation;

	@Override
	public Object execute() {
		String url = CMPKaoqinAction.getWebserviceUrl();
		String method = "MobileWorkAttendanceInsert";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				"http://tempuri.org/");

		webservice.addProperty("UserGuid", MOABaseInfo.getUserGuid());
		webservice.addProperty("AttendLocation", AttendLocation);
		webservice.addProperty("Token", CMPKaoqinAction.getToken());
		String bs = webservice.start();

		// 返回内容包含<Record>即为打卡成功
		if (bs != null && bs.contains("<Record>")) {
			return true;
		}
		return false;
	}

}
