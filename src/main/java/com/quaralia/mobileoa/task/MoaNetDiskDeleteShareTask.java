/*
 * Sends a share-removal request for one file. The user Guid read from config and the public
 * FileGuid go into a JSON object, which is passed to MOACommonAction.request under the
 * share-removal method name. Its reply is returned unchanged, and FileGuid must be set before
 * execute runs.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * MoaNetDiskDeleteShareTask：删除共享任务
 */
public class MoaNetDiskDeleteShareTask extends BaseTask {

	public String FileGuid;// 文件Guid

	public MoaNetDiskDeleteShareTask(int action,
			BaseTaskCallBack baseTaskCallBack) {
		super(action, baseTaskCallBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("FileGuid", FileGuid);
		JsonObject obj = MOACommonAction.request(paras,
				"NetHardDisk_DeleteShare_V6");
		return obj;
	}
}
