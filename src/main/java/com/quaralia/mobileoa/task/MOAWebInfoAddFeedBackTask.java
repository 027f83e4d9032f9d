/*
 * Posts feedback against one info item through WebInfo_AddFeedBack_V6, with infoGuid naming the
 * item and feedBackContent holding the text. Both are sent as set, beside the user guid from
 * stored config, and the server's JsonObject is returned.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAWebInfoAddFeedBackTask extends BaseTask {

	public String infoGuid;
	public String feedBackContent;

	public MOAWebInfoAddFeedBackTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("InfoGuid", infoGuid);
		paras.addProperty("FeedBackContent", feedBackContent);
		JsonObject obj = MOACommonAction.request(paras, "WebInfo_AddFeedBack_V6");
		return obj;
	}

}
