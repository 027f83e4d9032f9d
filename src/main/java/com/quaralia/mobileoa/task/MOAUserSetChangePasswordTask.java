/*
 * Changes the password through PersonalPasswod_Edit_V6, sending LoginID, OldPwd and NewPwd exactly
 * as set, beside the stored user guid. Nothing here checks or transforms the values, and the
 * outcome is whatever JsonObject comes back.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAUserSetChangePasswordTask extends BaseTask {
	public String LoginID;
	public String OldPwd;
	public String NewPwd;

	public MOAUserSetChangePasswordTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {

		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("LoginID", LoginID);
		paras.addProperty("OldPwd", OldPwd);
		paras.addProperty("NewPwd", NewPwd);
		JsonObject obj = MOACommonAction.request(paras,
				"PersonalPasswod_Edit_V6");
		return obj;
	}

}
