/*
 * Fetches one page of mails for a mail group from the mail/list endpoint and returns the JSON.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

/**
 * 获取邮箱邮件列表
 * 
 */
public class Task_MailList extends EpointTask {

	public Task_MailList(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	/**
	 * 邮项标识
	 */
	public String mailToGroup;
	/**
	 * 页码
	 */
	public String page;// 页码
	/**
	 * 每页显示数量
	 */
	public String count;// 每页显示数量

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();

		String url = ZWXJCommonAction.getRequestUrl("mail/list");
		
		// Same paging rule as the article list: page "0" is sent as 1 and "4" as 5. Null or
		// unparsable text falls back to 1, and the field keeps the value sent.
		int i = 1;
		try {
			i = Integer.parseInt(page);
			i++;
		} catch (Exception e) {
			
		}
		page = i + "";

		JsonObject retStr = ZWXJCommonAction.request(url + "?page=" + page + "&count=" + count+"&mailToGroup="+mailToGroup);
		response.responseObject = retStr;

		return response;
	}

}
