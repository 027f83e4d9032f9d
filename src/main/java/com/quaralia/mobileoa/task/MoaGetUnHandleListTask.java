/*
 * Requests one page of pending items from Handle_GetUnHandleList_V6 at the address from
 * MOATodoAction.getTodoCustomURL, filtered by message type, keyword and handle type, and returns
 * the raw response.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.google.gson.JsonObject;

/****
 * 
 * 获取待办列表数据
 *
 */
public class MoaGetUnHandleListTask extends BaseTask {
	public MoaGetUnHandleListTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	/**
	 * No field has a default; the paging values are sent as strings and unset fields go out as
	 * JSON null, so callers set each one before execute.
	 */
	public String KeyWord, HandleType, CurrentPageIndex, PageSize, MessageType;

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MessageType", MessageType);
		paras.addProperty("KeyWord", KeyWord);
		paras.addProperty("HandleType", HandleType);
		paras.addProperty("CurrentPageIndex", CurrentPageIndex);
		paras.addProperty("PageSize", PageSize);
		JsonObject obj = MOACommonAction.request(paras, "Handle_GetUnHandleList_V6",
				MOATodoAction.getTodoCustomURL());
		return obj;
	}

}
