/*
 * Requests one page of completed items from Handle_GetHandleList_YiBan_V6 at the address given by
 * MOATodoAction.getTodoCustomURL, filtered by keyword and handle type, and returns the raw
 * response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.google.gson.JsonObject;

/*****
 * 
 * 获取已办列表
 *
 */
public class MoaGetHandleListTask extends BaseTask
{

	public MoaGetHandleListTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	/**
	 * All four are strings with no defaults; the paging values are sent as text, and any left null
	 * go out as JSON null.
	 */
	public String KeyWord, HandleType, CurrentPageIndex, PageSize;

	@Override
	public Object execute()
	{
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("KeyWord", KeyWord);
		paras.addProperty("HandleType", HandleType);
		paras.addProperty("CurrentPageIndex", CurrentPageIndex);
		paras.addProperty("PageSize", PageSize);
		JsonObject obj = MOACommonAction.request(paras, "Handle_GetHandleList_YiBan_V6",
				MOATodoAction.getTodoCustomURL());
		return obj;
	}
}
