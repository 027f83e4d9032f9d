/*
 * Background task that asks the Address_GetMyGroupList_V6 service for address book groups, sending
 * the current user's Guid with the caller-set type, base department and owner.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 获取我的地址簿分组
 */
public class MOAMyAddressGroupListTask extends BaseTask {
	/**
	 * execute reads these only when it runs, so assign them before the task is started; a null
	 * field is sent as a JSON null.
	 */
	public String type;
	public String BaseOuGuid;
	public String OwnerUserGuid;

	public MOAMyAddressGroupListTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", MOACommonAction.getUserGuid());
		paras.addProperty("Type", type);
		paras.addProperty("BaseOuGuid", BaseOuGuid);
		paras.addProperty("OwnerUserGuid", OwnerUserGuid);
		return MOACommonAction.request(paras, "Address_GetMyGroupList_V6");
	}
}
