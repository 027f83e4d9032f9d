/*
 * Fetches one article's content by calling the article/content endpoint with an articleId query
 * parameter, and puts the returned JSON object into the task response.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

/**
 * 获取文章内容
 * 
 */
public class Task_ArticleContent extends EpointTask {

	public Task_ArticleContent(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	/**
	 * 文章ID
	 */
	public String articleId;

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();

		String url = ZWXJCommonAction.getRequestUrl("article/content");

		// articleId is appended without encoding, so it must already be valid URL query text; a
		// null field is sent as the text null.
		JsonObject retStr = ZWXJCommonAction.request(url + "?articleId=" + articleId);
		response.responseObject = retStr;

		return response;
	}

}
