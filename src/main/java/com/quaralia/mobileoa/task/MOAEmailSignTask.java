/*
 * Posts Mail_SignMail_V6 for the current user. mailGuids goes out as one string under the
 * MailGuidList key, and no joining of several ids happens here. The JsonObject reply is returned
 * as received.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAEmailSignTask extends BaseTask {
	public String mailGuids;

	public MOAEmailSignTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MailGuidList", mailGuids);

		JsonObject obj = MOACommonAction.request(paras, "Mail_SignMail_V6");
		return obj;
	}
}
