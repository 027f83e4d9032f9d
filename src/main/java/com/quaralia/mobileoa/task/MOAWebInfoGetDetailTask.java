/*
 * Requests the detail of one web-info item from WebInfo_GetDetail_V6, sending the stored user GUID
 * and infoGuid, and returns the raw response unparsed.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/*****
 * 图文详情获取
 *
 */
public class MOAWebInfoGetDetailTask extends BaseTask
{

	public MOAWebInfoGetDetailTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	/**
	 * Must be set before execute; it is passed through as InfoGuid without any check.
	 */
	public String infoGuid;// 信息guid

	@Override
	public Object execute()
	{
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("InfoGuid", infoGuid);
		JsonObject obj = MOACommonAction.request(paras, "WebInfo_GetDetail_V6");
		return obj;
	}

}
