/*
 * Creates a favorites category through Favorite_AddCategory_V6 with name, description, order
 * number and parent GUID for the stored user, returning the raw response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/*****
 * 创建收藏分类
 *
 */
public class MoaCollectionAddCategoryTask extends BaseTask
{

	public MoaCollectionAddCategoryTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	public String txtCatDes;

	public String CategoryName;

	/**
	 * Only OrderNumber defaults to an empty string; the other fields stay null unless set, which
	 * Gson's addProperty records as JSON null.
	 */
	public String OrderNumber="";

	public String ParentCategoryGuid;

	@Override
	public Object execute()
	{
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("txtCatDes", txtCatDes);
		paras.addProperty("CategoryName", CategoryName);
		paras.addProperty("OrderNumber", OrderNumber);
		paras.addProperty("ParentCategoryGuid", ParentCategoryGuid);
		JsonObject obj = MOACommonAction.request(paras, "Favorite_AddCategory_V6");
		return obj;
	}

}
