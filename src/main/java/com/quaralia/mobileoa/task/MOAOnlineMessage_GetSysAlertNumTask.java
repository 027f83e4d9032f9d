/*
 * Asks OnlineMessage_GetSysAlertNum_V6 for the current user's system alert count. The request
 * carries only UserGuid from stored config, so no fields need setting before execute, and the
 * JsonObject reply comes back unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAOnlineMessage_GetSysAlertNumTask extends BaseTask {

	public MOAOnlineMessage_GetSysAlertNumTask(int taskId,
			BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		JsonObject obj = MOACommonAction.request(paras,
				"OnlineMessage_GetSysAlertNum_V6");
		return obj;
	}

}
