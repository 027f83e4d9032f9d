/*
 * Adds a favorite through Favorite_Add_V6 with the item's name, URL, type and related record GUID,
 * filed under the given category for the stored user, and returns the raw response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/*****
 * 添加收藏信息
 *
 */
public class MoaCollectionAddTask extends BaseTask
{

	public MoaCollectionAddTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	public String CategoryGuid;

	public String CategoryName;

	public String FavName;

	/**
	 * FavUrl alone defaults to an empty string; the other fields stay null unless set, and
	 * addProperty sends those as JSON null.
	 */
	public String FavUrl = "";

	public String FavType;

	public String RelationGuid;

	@Override
	public Object execute()
	{
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("CategoryGuid", CategoryGuid);
		paras.addProperty("CategoryName", CategoryName);
		paras.addProperty("FavName", FavName);
		paras.addProperty("FavUrl", FavUrl);
		paras.addProperty("FavType", FavType);
		paras.addProperty("RelationGuid", RelationGuid);
		JsonObject obj = MOACommonAction.request(paras, "Favorite_Add_V6");
		return obj;
	}

}
