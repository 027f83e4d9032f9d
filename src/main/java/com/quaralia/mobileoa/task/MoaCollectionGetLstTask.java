/*
 * Requests one page of the stored user's favorites from Favorite_GetList_V6, filtered by category
 * GUID and title text, and returns the raw response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 
 * 获取收藏列表
 *
 */
public class MoaCollectionGetLstTask extends BaseTask {

	public MoaCollectionGetLstTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	public String CategoryGuid = "";

	public String txtTitle = "";

	/**
	 * PageSize and CurrentPageIndex are ints that default to 0 and are sent as numbers, so the
	 * caller must set both; category and title default to empty strings.
	 */
	public int PageSize;

	public int CurrentPageIndex;

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("CategoryGuid", CategoryGuid);
		paras.addProperty("txtTitle", txtTitle);
		paras.addProperty("PageSize", PageSize);
		paras.addProperty("CurrentPageIndex", CurrentPageIndex);
		JsonObject obj = MOACommonAction.request(paras, "Favorite_GetList_V6");
		return obj;
	}
}
