/*
 * Requests user information through User_GetInfo_V6, sending the current user's guid together with
 * jbid, dpid and dyid as the caller set them. Unset fields go out as JSON null, and the reply
 * JsonObject is returned unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAUser_GetInfoTask extends BaseTask {
	public String jbid;
	public String dpid;
	public String dyid;

	public MOAUser_GetInfoTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("jbid", jbid);
		paras.addProperty("dpid", dpid);
		paras.addProperty("dyid", dyid);

		JsonObject obj = MOACommonAction.request(paras, "User_GetInfo_V6");
		return obj;
	}
}
