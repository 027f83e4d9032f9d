/*
 * Posts Mail_ShouHui_V6 with the stored user guid, one MailGuid and the ReceiveUserGuidList
 * string, and returns the reply unchanged. Like the sign-list requestor it extends BaseRequestor,
 * so the fields are set on a plain instance with no task id or callback.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAEmailTakeBackTask extends BaseRequestor {

	public String MailGuid;
	public String ReceiveUserGuidList;

	@Override
	public Object execute() {
		String method = "Mail_ShouHui_V6";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MailGuid", MailGuid);
		paras.addProperty("ReceiveUserGuidList", ReceiveUserGuidList);
		
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}

}
