/*
 * Sends one paged mail-list request for the current user and returns the JsonObject from
 * MOACommonAction.request unchanged. The remote method is chosen from boxType, so callers set
 * boxType, keyWord and currentPageIndex on the public fields before execute runs.
 */
package com.quaralia.mobileoa.task;

import android.text.TextUtils;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAEmailGetListTask extends BaseTask {

	public String boxType;
	public String keyWord;
	public String currentPageIndex;

	public MOAEmailGetListTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject obj = null;
		String method = "Mail_GetList_V6";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		// For the unread list, callers pass that method's name as boxType, and no boxType property
		// is sent.
		if ("Mail_GetUnreadList_V6".equals(boxType)) {
			method = "Mail_GetUnreadList_V6";
		} else {
			paras.addProperty("boxType", boxType);
			// A boxType of "1" switches to the task list and adds NeedTaskMonitor. Any other
			// value, including null, keeps Mail_GetList_V6.
			if ("1".equals(boxType)) {
				paras.addProperty("NeedTaskMonitor", "1");
				method = "Mail_TaskGetList_V6";
			}
		}
		paras.addProperty("KeyWord", keyWord);
		// An empty or null page index falls back to "1", so a fresh task fetches the first page.
		// The page size is fixed at 20.
		paras.addProperty("CurrentPageIndex", TextUtils
				.isEmpty(currentPageIndex) ? "1" : currentPageIndex);
		paras.addProperty("PageSize", 20);
		obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
