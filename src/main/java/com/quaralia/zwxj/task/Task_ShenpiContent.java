/*
 * Fetches one approval record from the shenpi/content endpoint by its id and hands the returned
 * JSON to the task response.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

/**
 * 获取审批内容
 * 
 */
public class Task_ShenpiContent extends EpointTask {

	public Task_ShenpiContent(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	/**
	 * 审批id
	 */
	public String id;
	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();

		String url = ZWXJCommonAction.getRequestUrl("shenpi/content");

		// id goes into the query unencoded, so a null id is sent as the literal text null.
		JsonObject retStr = ZWXJCommonAction.request(url + "?id=" + id);
		
		response.responseObject = retStr;

		return response;
	}

}
