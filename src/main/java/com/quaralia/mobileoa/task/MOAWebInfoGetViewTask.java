/*
 * Requests one page of web-info items from WebInfo_GetView_V6 for the stored user, filtered by
 * keyWord and categoryGuid, and returns the raw response.
 */
package com.quaralia.mobileoa.task;

import android.text.TextUtils;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/*****
 * 图文信息获取
 *
 */
public class MOAWebInfoGetViewTask extends BaseTask
{
	public MOAWebInfoGetViewTask(int taskId, BaseTaskCallBack callBack)
	{
		super(taskId, callBack);
	}

	public String keyWord;

	public String currentPageIndex;

	public String categoryGuid;

	@Override
	public Object execute()
	{
		String method = "WebInfo_GetView_V6";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("KeyWord", keyWord);
		// A null or empty page index falls back to page 1, so a fresh search needs no index set.
		paras.addProperty("CurrentPageIndex", TextUtils.isEmpty(currentPageIndex) ? "1"
				: currentPageIndex);
		// Page size is fixed at 20 items.
		paras.addProperty("PageSize", 20);
		paras.addProperty("CategoryGuid", categoryGuid);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}

}
