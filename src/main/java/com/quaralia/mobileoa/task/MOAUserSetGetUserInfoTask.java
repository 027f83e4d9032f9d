/*
 * Fetches the current user's personal details through Personal_GetDetail_V6. Only UserGuid from
 * stored config is sent, so the task has no fields, and the server's JsonObject comes back
 * unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAUserSetGetUserInfoTask extends BaseTask {

	public MOAUserSetGetUserInfoTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		JsonObject obj = MOACommonAction.request(paras,
				"Personal_GetDetail_V6");
		return obj;
	}

}
