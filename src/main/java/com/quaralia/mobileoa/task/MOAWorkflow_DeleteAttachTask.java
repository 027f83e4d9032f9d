/*
 * Asks Workflow_DeleteAttach_V6 to delete one attachment for the stored user, identified by the
 * workflow message item GUID and the material instance GUID, and returns the raw response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/****
 * 
 *	删除附件
 *
 */
public class MOAWorkflow_DeleteAttachTask extends BaseTask
{

	public MOAWorkflow_DeleteAttachTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	/**
	 * Both GUID fields must be set by the caller before execute; they are sent as given.
	 */
	public String MessageItemGuid;

	public String MaterialInstanceGuid;

	@Override
	public Object execute()
	{
		String method = "Workflow_DeleteAttach_V6";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MessageItemGuid", MessageItemGuid);
		paras.addProperty("MaterialInstanceGuid", MaterialInstanceGuid);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}

}
