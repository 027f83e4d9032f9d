/*
 * Requests the feedback view for one web-info item from WebInfo_GetFeedBackView_V6 with the stored
 * user GUID and infoGuid, returning the raw JsonObject response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/*****
 * 图文反馈获取
 *
 */
public class MOAWebInfoGetFeedBackTask extends BaseTask
{

	public MOAWebInfoGetFeedBackTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	/**
	 * Set by the caller before execute and sent as InfoGuid.
	 */
	public String infoGuid;

	@Override
	public Object execute()
	{
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("InfoGuid", infoGuid);
		JsonObject obj = MOACommonAction.request(paras, "WebInfo_GetFeedBackView_V6");
		return obj;
	}

}
