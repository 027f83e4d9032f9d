/*
 * Sends mailGuid with the stored user guid from FrmDBService config to Mail_GetDetail_V6 and
 * returns the reply JsonObject unchanged. mailGuid must be set before execute.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 获取邮件信息
 */
public class MOAEmailGetDetailTask extends BaseTask {

	public String mailGuid;

    public MOAEmailGetDetailTask(int taskId, BaseTaskCallBack callback) {
    super(taskId, callback);
}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MailGuid", mailGuid);
		JsonObject obj = MOACommonAction.request(paras, "Mail_GetDetail_V6");
		return obj;
	}
}
