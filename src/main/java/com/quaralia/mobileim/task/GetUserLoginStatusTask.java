/*
 * Asks the instant-messaging web service for the login status of the user in useridorname, which
 * the caller sets before running. It returns the loginstatus value as a string.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;

public class GetUserLoginStatusTask extends BaseTask {

	public String useridorname;

	public GetUserLoginStatusTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		// 获取用户登录状态
		String imUrl = MOACommonAction.getIMWebserviceUrl();
		String imMethod = "GetUserLoginStatus";
		String imNamespace = "urn:OpenApi";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(imUrl, imMethod, imNamespace);
		webservice.addProperty("key", MOACommonAction.getIMWebserviceKey());
		webservice.addProperty("useridorname", useridorname);
		String bs = webservice.start();
		System.out.print(bs);
		// Default result, kept when the reply is null, lacks errorcode 0 or has no loginstatus.
		String status = "0";
		if (bs != null && bs.contains("errorcode")) {
			String errorcode = StringHelp.getXMLAtt(bs, "errorcode");
			if ("0".equals(errorcode)) {
				if (bs.contains("loginstatus")) {
					status = StringHelp.getXMLAtt(bs, "loginstatus");
				}
			}
		}
		return status;
	}
}
