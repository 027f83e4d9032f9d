/*
 * Background task that marks reminder messages as not to be reminded again. It sends the user Guid
 * from the local config store and the joined message Guids to OnlineMessage_NoRemind_V6.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 设置提醒消息不再提醒，消息Guid以;分隔
 */
public class MOAOnlineMessage_NoRemindTask extends BaseTask {
	public String[] msgGuids;

	public MOAOnlineMessage_NoRemindTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		// Each Guid is followed by ';', so {"a","b"} becomes "a;b;" with a trailing separator; an
		// empty array sends "", and msgGuids must be set before the task runs.
		StringBuilder guids = new StringBuilder();
		for (String guid : msgGuids) {
			guids.append(guid).append(";");
		}
		paras.addProperty("InfoGuidList", guids.toString());
		JsonObject obj = MOACommonAction.request(paras,
				"OnlineMessage_NoRemind_V6");
		return obj;
	}
}
