/*
 * Fetches the "subject/tree" endpoint for the subjectId field and returns the JsonObject in the
 * task response. The request shape matches Task_SubjectCount; only the path differs.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

public class Task_SubjectTree extends EpointTask
{

    public String subjectId;

    public Task_SubjectTree(IEpointTaskCallback callback, int actionId)
    {
        super(callback, actionId);
    }

    @Override
    public EpointTaskResponse execute()
    {
        EpointTaskResponse taskResponse = new EpointTaskResponse();
        String requestUrl = ZWXJCommonAction.getRequestUrl("subject/tree");
        // The id goes into the query string unencoded, and a null subjectId becomes the text null.
        JsonObject obj = ZWXJCommonAction.request(requestUrl + "?subjectId=" + subjectId);
        taskResponse.responseObject = obj;
        return taskResponse;
    }

}
