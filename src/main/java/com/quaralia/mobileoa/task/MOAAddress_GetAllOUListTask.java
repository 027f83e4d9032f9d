/*
 * Builds a request with the current user guid and an empty ParentOUGuid, sends it to the
 * Address_GetAllOUList_V6 method through MOACommonAction.request, and returns the reply JsonObject
 * unchanged as the task result.
 */
package com.quaralia.mobileoa.task;

import android.util.Log;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 获取所有组织结构
 *
 */
public class MOAAddress_GetAllOUListTask extends BaseTask {

    public MOAAddress_GetAllOUListTask(int taskId, BaseTaskCallBack callback) {
        super(taskId, callback);
    }

    @Override
    public Object execute() {
        JsonObject paras = new JsonObject();
        paras.addProperty("UserGuid", MOACommonAction.getUserGuid());
        // An empty string is sent here, not a specific unit guid, so no parent unit is named.
        paras.addProperty("ParentOUGuid", "");
        Log.i("GetAllOUListTask", paras.toString());

        JsonObject returnObj = MOACommonAction
                .request(paras, "Address_GetAllOUList_V6");
        return returnObj;
    }

}
