/*
 * Builds the same request as MOANetDiskGetFolersViewTask: the stored user guid plus
 * ParentFolderGuid, sent to NetHardDisk_GetFolersView_V6, with the JsonObject returned unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOANetHardDiskGetFolersViewTask extends BaseTask {
	/**
	 * Because of the empty default, an unset parent goes out as "" under ParentFolderGuid.
	 */
	public String ParentFolderGuid = "";

	public MOANetHardDiskGetFolersViewTask(int taskId, BaseTaskCallBack callBack) {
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
