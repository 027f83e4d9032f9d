/*
 * Sends the stored user guid from FrmDBService config and relationGuid to Favorite_HasCollect_V6
 * and returns the reply JsonObject unchanged. relationGuid must be set before execute, or it is
 * sent as JSON null.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 判断收藏是否重复
 */
public class MOACollectChecTask extends BaseTask {

	public String relationGuid;

    public MOACollectChecTask(int taskId, BaseTaskCallBack callback) {
    super(taskId, callback);
}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("RelationGuid", relationGuid);
		JsonObject obj = MOACommonAction.request(paras, "Favorite_HasCollect_V6");
		return obj;
	}
}
