/*
 * Sends a folder-creation request whose JSON body holds the user Guid from config plus FolderName
 * and ParentFolderGuid, and returns the reply object from MOACommonAction.request unchanged.
 * Callers set both public fields before the task runs; unset fields go out as JSON null.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 新建文件夹任务
 */
public class MoaNetDiskCreateFolderTask extends BaseTask {

	public String FolderName;// 文件夹名称
	public String ParentFolderGuid;// 父目录Guid

	public MoaNetDiskCreateFolderTask(int action,
			BaseTaskCallBack baseTaskCallBack) {
		super(action, baseTaskCallBack);

	}

	@Override
	public Object execute() {

		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("FolderName", FolderName);
		paras.addProperty("ParentFolderGuid", ParentFolderGuid);
		JsonObject obj = MOACommonAction.request(paras,
				"NetHardDisk_CreatFolder_V6");
		return obj;

	}

}
