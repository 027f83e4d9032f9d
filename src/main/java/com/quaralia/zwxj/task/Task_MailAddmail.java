/*
 * Sends a new mail by posting the fields of a ZWXJMailSendModel as JSON to the mail/addmail
 * endpoint and returning the server's JSON reply.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.quaralia.zwxj.model.ZWXJMailSendModel;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发送邮件
 * 
 */
public class Task_MailAddmail extends EpointTask {

	public Task_MailAddmail(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	/**
	 * 发送邮件实体
	 */
	public ZWXJMailSendModel m;

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();

		String url = ZWXJCommonAction.getRequestUrl("mail/addmail");

		// m must be set before execute runs. mailTo is posted as an empty string whatever the
		// model holds, while the other eight keys copy the model field of the same name.
		JsonObject data = new JsonObject();
		data.addProperty("mailTitle", m.mailTitle);//公民邮件标题 
		data.addProperty("mailTo", "");//收件人
		data.addProperty("mailToGroup", m.mailToGroup);//专栏title[businessType+name]
		data.addProperty("fromName", m.fromName); //公民姓名
		data.addProperty("telephone", m.telephone);//公民电话
		data.addProperty("address", m.address);//公民地址
		data.addProperty("fromEmail", m.fromEmail);//公民邮箱
		data.addProperty("mailType", m.mailType);//问政类型[投诉之类]
		data.addProperty("mailContent", m.mailContent);//内容
		JsonObject retStr = ZWXJCommonAction.requestPost(url, data);

		response.responseObject = retStr;

		return response;
	}
	
	/**
	 * URL-encodes str as UTF-8. If the charset is reported unsupported, the input comes back
	 * unchanged.
	 */
	private String encode(String str){
		try {
			str = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			//do nothing
		}
		return str;
	}
}
