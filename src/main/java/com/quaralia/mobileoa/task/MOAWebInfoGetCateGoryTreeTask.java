/*
 * Loads the web-info category tree, from local storage by default or, when isGetLocalData is
 * cleared before execute, from the remote WebInfo_GetCateGoryTree_V6 method sent with the stored
 * user GUID.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAWebInfoAction;
import com.quaralia.mobileoa.model.MOAWebInfoCateGoryModel;
import com.google.gson.JsonObject;

import java.util.List;

/*****
 * 图文栏目信息获取
 *
 */
public class MOAWebInfoGetCateGoryTreeTask extends BaseTask
{
	public MOAWebInfoGetCateGoryTreeTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	public boolean isGetLocalData=true;

	@Override
	public Object execute()
	{
		Object webInfoFromSql=null;
		if(isGetLocalData)
		{
			webInfoFromSql = MOAWebInfoAction.getWebInfoFromSql("");
		}else {
			String method = "WebInfo_GetCateGoryTree_V6";
			JsonObject paras = new JsonObject();
			paras.addProperty("UserGuid",
					FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
			JsonObject obj = MOACommonAction.request(paras, method);
			if (obj == null)
				return null;
			List<MOAWebInfoCateGoryModel> tempList = MOAWebInfoAction.getWebInfoCateGoryList(obj);
			// A failed parse returns the raw response instead, so callers may get a List, a
			// JsonObject or, when no response came back, null.
			webInfoFromSql =tempList == null ? obj:tempList;
		}
		return webInfoFromSql;
	}

}
