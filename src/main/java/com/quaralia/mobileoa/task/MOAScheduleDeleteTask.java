/*
 * Deletes one calendar entry by sending activityID to Schedule_Delete_V6 beside the stored user
 * guid. It uses the same ActivityID key that MOAScheduleAddOrUpdateTask sends for updates.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAScheduleDeleteTask extends BaseTask {

	public String activityID;

	public MOAScheduleDeleteTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("ActivityID", activityID);
		JsonObject obj = MOACommonAction.request(paras, "Schedule_Delete_V6");
		return obj;
	}

}
