/*
 * Requests one page of a subject's article list from the article/list endpoint and returns the
 * JSON in the response.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

/**
 * 获取栏目文章列表
 * 
 */
public class Task_ArticleList extends EpointTask {

	public Task_ArticleList(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	/**
	 * 栏目id
	 */
	public String subjectId;
	/**
	 * 页码
	 */
	public String page;// 页码
	/**
	 * 每页显示数量
	 */
	public String count;// 每页显示数量
	/**
	 * 1为简要
	 */
	public String mbType;//1为简要

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();

		String url = ZWXJCommonAction.getRequestUrl("article/list");
		
		// The page field holds the last page loaded. A number n is sent as n+1 ("0" gives 1, "2"
		// gives 3), while null or non-numeric text leaves i at 1. The field is then overwritten
		// with the value sent.
		int i = 1;
		try {
			i = Integer.parseInt(page);
			i++;
		} catch (Exception e) {
			
		}
		page = i + "";

		JsonObject retStr = ZWXJCommonAction.request(url + "?subjectId=" + subjectId + "&page=" + page + "&count=" + count+"&mbType="+mbType);
		response.responseObject = retStr;

		return response;
	}

}
