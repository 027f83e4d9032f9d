/*
 * Sends a GET-style request to the "shenpi/list" endpoint and returns the parsed JSON in the task
 * response. The four public fields form the query, so callers must set them before execute runs.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

/**
 * 办件列表
 */
public class Task_ShenpiList extends EpointTask
{
    /**
     * 栏目id
     */
    public String typeId;
    /**
     * 作为spId参数提交的id
     */
    public String id;
    /**
     * 分页页码
     */
    public String page;
    /**
     * 每页个数
     */
    public String count;

    public Task_ShenpiList(IEpointTaskCallback callback, int actionId)
    {
        super(callback, actionId);
    }

    @Override
    public EpointTaskResponse execute()
    {
        EpointTaskResponse taskResponse = new EpointTaskResponse();
        String requestUrl = ZWXJCommonAction.getRequestUrl("shenpi/list");
        // The fields are appended as they are, with no URL encoding. A field left null appears as
        // the text null in the query, because Java string concatenation turns null into "null".
        JsonObject obj = ZWXJCommonAction.request(requestUrl + "?typeId=" + typeId + "&spId=" + id + "&page=" + page + "&count=" + count);
        taskResponse.responseObject = obj;
        return taskResponse;
    }

}
