/*
 * Fetches one mail's content from the mail/view endpoint by mailId and returns the JSON object in
 * the task response.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

/**
 * 获取邮件内容
 * 
 */
public class Task_MailView extends EpointTask {

	public Task_MailView(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	/**
	 * 邮件id
	 */
	public String mailId;

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();

		String url = ZWXJCommonAction.getRequestUrl("mail/view");

		// mailId is concatenated without encoding, so a null field is sent as the text null.
		JsonObject retStr = ZWXJCommonAction.request(url + "?mailId=" + mailId);
		response.responseObject = retStr;

		return response;
	}

}
