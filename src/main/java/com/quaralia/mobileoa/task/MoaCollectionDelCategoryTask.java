/*
 * Deletes one favorites category by CategoryGuid through Favorite_DeleteCategory_V6 for the stored
 * user and returns the raw response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 
 * 删除收藏分类
 *
 */
public class MoaCollectionDelCategoryTask extends BaseTask
{

	public MoaCollectionDelCategoryTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	/**
	 * Must be set before execute; if left null it is sent as JSON null.
	 */
	public String CategoryGuid;

	@Override
	public Object execute()
	{
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("CategoryGuid", CategoryGuid);
		JsonObject obj = MOACommonAction.request(paras, "Favorite_DeleteCategory_V6");
		return obj;
	}
}
