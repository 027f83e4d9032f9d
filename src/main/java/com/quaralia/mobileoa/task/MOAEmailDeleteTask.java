/*
 * Sends mailGuidList as a single string, with the stored user guid, to Mail_Delete_V6 and returns
 * the reply JsonObject unchanged. The task itself does not parse or split the list.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 删除
 */
public class MOAEmailDeleteTask extends BaseTask {

	public String mailGuidList;

    public MOAEmailDeleteTask(int taskId, BaseTaskCallBack callback) {
    super(taskId, callback);
}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MailGuidList", mailGuidList);
		JsonObject obj = MOACommonAction.request(paras, "Mail_Delete_V6");
		return obj;
	}
}
