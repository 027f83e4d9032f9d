/*
 * Requests the detail of one completed workflow item from Handle_GetWaitHandleDetail_Done_V6,
 * sending the stored user GUID and MessageItemGuid.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.google.gson.JsonObject;

/****
 * 
 * 已办事项详情
 *
 */
public class MoaGetDoneHandleDetailTask extends BaseTask
{
	public MoaGetDoneHandleDetailTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);

	}

	public String MessageItemGuid = "";

	@Override
	public Object execute()
	{
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MessageItemGuid", MessageItemGuid);
		// The request goes to the address from MOATodoAction.getTodoCustomURL, not to one supplied
		// by the caller.
		JsonObject obj = MOACommonAction.request(paras, "Handle_GetWaitHandleDetail_Done_V6",
				MOATodoAction.getTodoCustomURL());
		return obj;
	}
}
