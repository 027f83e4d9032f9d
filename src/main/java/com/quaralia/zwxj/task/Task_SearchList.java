/*
 * Runs a paged search against the search/list endpoint with a query string and a site filter, and
 * returns the server's JSON.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 查询
 * 
 */
public class Task_SearchList extends EpointTask {

	public Task_SearchList(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	/**
	 * 名称
	 */
	public String querystr;
	/**
	 * 栏目
	 */
	public String sitestr;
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

		String url = ZWXJCommonAction.getRequestUrl("search/list");
		
		// Only querystr is URL-encoded as UTF-8 before going into the query string, and the
		// encoded text replaces the field.
		try {
			querystr = URLEncoder.encode(querystr,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// Page "0" becomes 1 and "3" becomes 4; text that fails to parse leaves page at 1.
		int i = 1;
		try {
			i = Integer.parseInt(page);
			i++;
		} catch (Exception e) {
			
		}
		page = i + "";

		JsonObject retStr = ZWXJCommonAction.request(url + "?page=" + page + "&count=" + count+"&querystr="+querystr+"&sitestr="+sitestr);
		response.responseObject = retStr;

		return response;
	}

}
