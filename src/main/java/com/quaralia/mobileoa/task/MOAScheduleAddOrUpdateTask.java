/*
 * Saves a calendar entry built from a MOAScheduleModel, choosing Schedule_Add_V6 or
 * Schedule_Update_V6 by whether the model carries an ActivityID. scheduleModel must be set before
 * execute, because its fields are read directly and a null model would throw. Each model field
 * maps to one JSON key beside the stored user guid.
 */
package com.quaralia.mobileoa.task;

import android.text.TextUtils;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.model.MOAScheduleModel;
import com.google.gson.JsonObject;

public class MOAScheduleAddOrUpdateTask extends BaseTask {

	public MOAScheduleModel scheduleModel;

	public MOAScheduleAddOrUpdateTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("Subject", scheduleModel.Subject);
		paras.addProperty("Location", scheduleModel.Location);
		paras.addProperty("Importance", scheduleModel.Importance);
		paras.addProperty("ActivityDescription",
				scheduleModel.ActivityDescription);
		paras.addProperty("FromDateTime", scheduleModel.FromDateTime);
		paras.addProperty("ToDateTime", scheduleModel.ToDateTime);
		// The JSON key differs from the model field here: TXMobile is sent under ReceivePhone.
		paras.addProperty("ReceivePhone", scheduleModel.TXMobile);
		paras.addProperty("SendTime", scheduleModel.SendTime);
		paras.addProperty("IFNotice", scheduleModel.IFNotice);
		String mothed = "Schedule_Add_V6";// 添加日历
		// An empty or null ActivityID marks a new entry, so no ActivityID key is sent and the add
		// method stays. Any non-empty id, such as one from a loaded entry, is sent and switches
		// the request to update.
		if (!TextUtils.isEmpty(scheduleModel.ActivityID)) {
			paras.addProperty("ActivityID", scheduleModel.ActivityID);
			mothed = "Schedule_Update_V6";// 更新日历
		}
		JsonObject obj = MOACommonAction.request(paras, mothed);
		return obj;
	}

}
