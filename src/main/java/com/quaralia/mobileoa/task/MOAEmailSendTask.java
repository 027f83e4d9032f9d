/*
 * Sends a mail through Mail_Send_V6, copying seven public string fields under their own JSON keys
 * beside the user guid read from stored config. The caller fills every field before execute.
 * Gson's addProperty stores a null String as JSON null, so unset fields still appear in the
 * request.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAEmailSendTask extends BaseTask {
	public String subject;
	/**
	 * Recipient lists travel as single strings. The code neither splits nor joins them, so each
	 * list arrives already formatted by the caller.
	 */
	public String toUserGuidList;
	public String secretUserGuidList;
	public String chaoSongUserGuidList;
	public String mailContent;
	public String ifNotice;
	public String outboxGuid;

	public MOAEmailSendTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("Subject", subject);
		paras.addProperty("ToUserGuidList", toUserGuidList);
		paras.addProperty("SecretUserGuidList", secretUserGuidList);
		paras.addProperty("ChaoSongUserGuidList", chaoSongUserGuidList);
		paras.addProperty("MailContent", mailContent);
		paras.addProperty("IFNotice", ifNotice);
		paras.addProperty("OutboxGuid", outboxGuid);
		JsonObject obj = MOACommonAction.request(paras, "Mail_Send_V6");
		return obj;
	}
}
