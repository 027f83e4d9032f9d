/*
 * Fetches the current user's opinions through Opinion_GetUserOpinion_V6. Like the common-opinion
 * task, it passes MOATodoAction.getTodoCustomURL() to the three-argument request overload, and
 * returns the reply unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.google.gson.JsonObject;

public class MOATodoGetUserOpinion extends BaseTask {

	public MOATodoGetUserOpinion(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		JsonObject obj = MOACommonAction.request(paras,
				"Opinion_GetUserOpinion_V6", MOATodoAction.getTodoCustomURL());
		return obj;
	}
}
