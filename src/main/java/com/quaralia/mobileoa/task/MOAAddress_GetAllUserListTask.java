/*
 * Fetches one page of the contact directory from Address_GetAllUserList_V6 and returns the reply
 * JsonObject unchanged. The request carries the current user guid, empty ParentOUGuid and KeyWord,
 * and the caller's paging fields.
 */
package com.quaralia.mobileoa.task;

import android.util.Log;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/***
 * 获取所有人员列表
 *
 */
public class MOAAddress_GetAllUserListTask extends BaseTask {
    /**
     * Sent as given; if left unset, Gson adds it to the request as JSON null.
     */
    public String CurrentPageIndex;
    /**
     * Stays 0 unless the caller sets it before execute.
     */
    public int PageSize;

    public MOAAddress_GetAllUserListTask(int taskId, BaseTaskCallBack callback) {
        super(taskId, callback);
    }

    @Override
    public Object execute() {
        JsonObject paras = new JsonObject();
        paras.addProperty("UserGuid", MOACommonAction.getUserGuid());
        paras.addProperty("ParentOUGuid", "");
        paras.addProperty("KeyWord", "");
        paras.addProperty("CurrentPageIndex", CurrentPageIndex);
        paras.addProperty("PageSize", PageSize);
        Log.i("GetAllUserListTask", paras.toString());

        JsonObject returnObj = MOACommonAction.request(paras,
                "Address_GetAllUserList_V6");
        return returnObj;
    }
}
