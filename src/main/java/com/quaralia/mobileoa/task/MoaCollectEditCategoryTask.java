/*
 * Sends an edit of one favorites category to Favorite_EditCategory_V6 with the category GUID plus
 * its new name, description, order number and parent GUID for the stored user, and returns the raw
 * response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 
 * 修改收藏分类
 *
 */
public class MoaCollectEditCategoryTask extends BaseTask
{

	public MoaCollectEditCategoryTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	/**
	 * Every field defaults to an empty string, so any field the caller leaves unset is sent as an
	 * empty value rather than null.
	 */
	public String txtCatDes = "";
	public String CategoryName = "";
	public String OrderNumber = "";
	public String ParentCategoryGuid = "";
	public String CategoryGuid = "";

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
		paras.addProperty("CategoryGuid", CategoryGuid);
		JsonObject obj = MOACommonAction.request(paras, "Favorite_EditCategory_V6");
		return obj;
	}
}
