/*
 * Registers an account by posting user name, password, real name, email and mobile as a JSON
 * object to the app/register endpoint, and returns the reply JSON.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.google.gson.JsonObject;

/**
 * 注册
 * 
 */
public class Task_Register extends EpointTask {

	public Task_Register(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}
	public String userName;
	public String password;
	public String realName;
	public String email;
	public String mobile;
	
	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();

		String url = ZWXJCommonAction.getRequestUrl("app/register");
		
		// Each JSON key matches its field name exactly. Fields left unset are sent as JSON null
		// rather than left out, so the server always receives all five keys.
		JsonObject data = new JsonObject();
		data.addProperty("userName", userName);
		data.addProperty("password", password);
		data.addProperty("realName", realName);
		data.addProperty("email", email);
		data.addProperty("mobile", mobile);
		JsonObject retStr = ZWXJCommonAction.requestPost(url, data);

		response.responseObject = retStr;

		return response;
	}
	
}
