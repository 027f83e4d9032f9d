/*
 * Posts Mail_SignLst_V6 with the stored user guid and MailGuid, which must be set before execute.
 * It extends BaseRequestor, so no task id or callback constructor is declared.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAEmailGetSignListTask extends BaseRequestor {

	public String MailGuid;

	@Override
	public Object execute() {
		String method = "Mail_SignLst_V6";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MailGuid", MailGuid);
		
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}

}
