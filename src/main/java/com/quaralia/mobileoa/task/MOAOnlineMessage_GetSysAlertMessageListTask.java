/*
 * Fetches one page of system alert messages for the current user through
 * OnlineMessage_GetSysAlertMessageList_V6, and returns the reply unchanged.
 */
package com.quaralia.mobileoa.task;

import android.text.TextUtils;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAOnlineMessage_GetSysAlertMessageListTask extends BaseTask {

	public String CurrentPageIndex;
	public String PageSize;

	public MOAOnlineMessage_GetSysAlertMessageListTask(int taskId,
			BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		// Only the page index has a fallback: empty or null becomes "1". PageSize has none, so the
		// caller picks the size, and an unset PageSize is sent as JSON null.
		paras.addProperty("CurrentPageIndex", TextUtils
				.isEmpty(CurrentPageIndex) ? "1" : CurrentPageIndex);
		paras.addProperty("PageSize", PageSize);
		JsonObject obj = MOACommonAction.request(paras,
				"OnlineMessage_GetSysAlertMessageList_V6");
		return obj;
	}

}
