/*
 * Requests the folder listing under ParentFolderGuid through NetHardDisk_GetFolersView_V6 for the
 * current user, and returns the JsonObject as received.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOANetDiskGetFolersViewTask extends BaseTask {
	/**
	 * The empty default means an instance run without a parent still sends the key, holding ""
	 * rather than null.
	 */
	public String ParentFolderGuid = "";

	public MOANetDiskGetFolersViewTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject obj = null;
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("ParentFolderGuid", ParentFolderGuid);
		obj = MOACommonAction.request(paras, "NetHardDisk_GetFolersView_V6");
		return obj;
	}
}
