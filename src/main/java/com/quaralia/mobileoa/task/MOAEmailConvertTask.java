/*
 * Sends mailGuid with the stored user guid to one of two mail methods, chosen by needTaskMonitor,
 * and returns the reply JsonObject unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 转为任务
 */
public class MOAEmailConvertTask extends BaseTask {

	public String mailGuid;
	public String needTaskMonitor;

    public MOAEmailConvertTask(int taskId, BaseTaskCallBack callback) {
    super(taskId, callback);
}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MailGuid", mailGuid);
		String method="Mail_ConvertTask_V6";
		// Only the exact string "1" selects Mail_TaskEnd_V6; null or any other value keeps
		// Mail_ConvertTask_V6.
		if("1".equals(needTaskMonitor)){//需要转任务监控
			method="Mail_TaskEnd_V6";
		}
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
