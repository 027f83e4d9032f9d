/*
 * Lists calendar entries for the current user between fromDateTime and toDateTime, optionally
 * filtered by kyWord, through Schedule_GetList_V6.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAScheduleGetListTask extends BaseTask {

	/**
	 * The empty default sends an unfiltered KeyWord of "". The date bounds have no default and go
	 * out as JSON null if unset.
	 */
	public String kyWord = "";
	public String fromDateTime;
	public String toDateTime;

	public MOAScheduleGetListTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("KeyWord", kyWord);
		paras.addProperty("FromDateTime", fromDateTime);
		paras.addProperty("ToDateTime", toDateTime);
		JsonObject obj = MOACommonAction.request(paras, "Schedule_GetList_V6");
		return obj;
	}

}
