/*
 * Requests the "subject/count" endpoint for one subject and hands the resulting JsonObject back
 * through the task response. subjectId must be set before execute runs.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

public class Task_SubjectCount extends EpointTask
{

    /**
     * subjectId
     */
    public String subjectId;

    public Task_SubjectCount(IEpointTaskCallback callback, int actionId)
    {
        super(callback, actionId);
    }

    @Override
    public EpointTaskResponse execute()
    {
        EpointTaskResponse taskResponse = new EpointTaskResponse();
        String requestUrl = ZWXJCommonAction.getRequestUrl("subject/count");
        // subjectId is appended without encoding, so a null value is sent as the literal text
        // null.
        JsonObject obj = ZWXJCommonAction.request(requestUrl + "?subjectId=" + subjectId);
        taskResponse.responseObject = obj;
        return taskResponse;
    }

}
