/*
 * Background task that sends the current user's Guid plus the four caller-set filter fields to the
 * Address_GetMyGroupUserList_V6 service and returns its JSON reply.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 获取我的地址簿某分组下的成员
 */
public class MOAMyAddressBookListTask extends BaseTask {
	/**
	 * Assign these before the task runs, because execute reads them only at that moment; a null
	 * field goes out through Gson's addProperty as a JSON null.
	 */
	public String type;
	public String OwnerUserGuid;
	public String GroupGuid;
	public String BaseOuGuid;

	public MOAMyAddressBookListTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", MOACommonAction.getUserGuid());
		paras.addProperty("Type", type);
		paras.addProperty("OwnerUserGuid", OwnerUserGuid);
		paras.addProperty("GroupGuid", GroupGuid);
		paras.addProperty("BaseOuGuid", BaseOuGuid);
		return MOACommonAction.request(paras, "Address_GetMyGroupUserList_V6");
	}
}
