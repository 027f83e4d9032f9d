/*
 * Sends a feedback entry for mailGuid to Mail_AddFeedBack_V6, together with the stored user guid,
 * the content and the notcieOtherUser value. The reply JsonObject is returned unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 添加反馈
 */
public class MOAEmailAddFeedBackTask extends BaseTask {

	public String feedBackContent;

	public String mailGuid;

	/**
	 * Passed through under NotcieOtherUser exactly as set; this task does not check its value.
	 */
	public String notcieOtherUser;

	public MOAEmailAddFeedBackTask(int taskId, BaseTaskCallBack callback) {
		super(taskId, callback);

	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MailGuid", mailGuid);
		paras.addProperty("NotcieOtherUser", notcieOtherUser);
		paras.addProperty("FeedBackContent", feedBackContent);
		JsonObject obj = MOACommonAction.request(paras, "Mail_AddFeedBack_V6");
		return obj;
	}
}
