/*
 * Requests the detail of one pending workflow item from Handle_GetWaitHandleDetail_V6 with the
 * stored user GUID and MessageItemGuid, and returns the raw response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/*****
 * 
 * 获取待办详情
 *
 */
public class MoaGetWaitHandleDtailTask extends BaseTask {

	public MoaGetWaitHandleDtailTask(int taskId,
			BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	public String MessageItemGuid = "";

	
	/**
	 * Target address passed to MOACommonAction.request; unlike the done-detail task, the caller
	 * supplies it, and it defaults to empty.
	 */
	public String CustomURL = "";
	
	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MessageItemGuid", MessageItemGuid);
		JsonObject obj = MOACommonAction.request(paras, "Handle_GetWaitHandleDetail_V6",CustomURL);
		return obj;
	}
}
