/*
 * Uploads a personal photo through PersonalPhoto_Edit_V6. picContent and picContentType go out as
 * the strings the caller set, beside the stored user guid, and no encoding of image data happens
 * here.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAUserSetPhotoTask extends BaseTask {
	public String picContent;
	public String picContentType;

	public MOAUserSetPhotoTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {

		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("picContentType", picContentType);
		paras.addProperty("picContent", picContent);

		JsonObject obj = MOACommonAction.request(paras,
				"PersonalPhoto_Edit_V6");
		return obj;
	}

}
