/*
 * Asks NetHardDisk_CreatFile_V6 to create a file entry for the stored user with the given name,
 * parent folder GUID and length, and returns the raw response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/*****
 * 
 * 新建文件
 *
 */
public class MoaNetDiskCreateFileTask extends BaseTask {
	public MoaNetDiskCreateFileTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	public String parentfolderguid = "", FileContent = "", FileName = "";
	public long FileLength = 0;

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("FileName", FileName);
		paras.addProperty("ParentFolderGuid", parentfolderguid);
		// The length is sent as a number and defaults to 0; the content parameter is always sent
		// as an empty string.
		paras.addProperty("FileContentLength", FileLength);
		paras.addProperty("FileContent", "");
		JsonObject obj = MOACommonAction.request(paras, "NetHardDisk_CreatFile_V6");
		return obj;
	}

}
