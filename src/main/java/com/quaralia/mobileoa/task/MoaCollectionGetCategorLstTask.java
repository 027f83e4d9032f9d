/*
 * Requests the stored user's favorites category list from Favorite_GetCategoryList_V6, sending
 * only the user GUID, and returns the raw JsonObject response without parsing it.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 
 * 获取收藏分类列表
 *
 */
public class MoaCollectionGetCategorLstTask extends BaseTask {

	public MoaCollectionGetCategorLstTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		JsonObject obj = MOACommonAction.request(paras, "Favorite_GetCategoryList_V6");
		return obj;
	}

}
