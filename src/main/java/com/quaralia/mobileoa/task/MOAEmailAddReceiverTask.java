/*
 * Sends mailGuid and userList with the stored user guid to Mail_AddReceiver_V6 and returns the
 * reply JsonObject unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 添加收件人
 */
public class MOAEmailAddReceiverTask extends BaseTask {
    public String mailGuid;
    /**
     * Sent as one string under the lower-case key userList; this task neither splits nor validates
     * it.
     */
    public String userList;

    public MOAEmailAddReceiverTask(int taskId, BaseTaskCallBack callback) {
        super(taskId, callback);
    }

    @Override
    public Object execute() {
        JsonObject paras = new JsonObject();
        paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
        paras.addProperty("MailGuid", mailGuid);
        paras.addProperty("userList", userList);
        JsonObject obj = MOACommonAction.request(paras, "Mail_AddReceiver_V6");
        return obj;
    }
}
