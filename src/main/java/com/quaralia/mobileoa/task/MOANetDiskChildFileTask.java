/*
 * Requests the files inside one net-disk folder through NetHardDisk_GetFilesView_V6, sending the
 * stored user guid and ParentFolderGuid. That field has no default here, so an unset value is sent
 * as JSON null rather than an empty string.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOANetDiskChildFileTask extends BaseTask {
	public String ParentFolderGuid;

	public MOANetDiskChildFileTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject obj = null;
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("ParentFolderGuid", ParentFolderGuid);
		obj = MOACommonAction.request(paras, "NetHardDisk_GetFilesView_V6");
		return obj;
	}
}
