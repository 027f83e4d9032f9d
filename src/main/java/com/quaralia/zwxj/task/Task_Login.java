/*
 * Logs in by posting a JSON body with the username and password to the app/login endpoint and
 * returning the reply JSON.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

/**
 * 登录
 * 
 */
public class Task_Login extends EpointTask {

	public Task_Login(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 密码
	 */
	public String password;

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();

		String url = ZWXJCommonAction.getRequestUrl("app/login");

		// The field username is sent under the key userName. Both values pass through as given,
		// and a null field is added as a JSON null.
		JsonObject data = new JsonObject();
		data.addProperty("userName", username);
		data.addProperty("password", password);
		JsonObject retStr = ZWXJCommonAction.requestPost(url, data);

		response.responseObject = retStr;

		return response;
	}

}
