/*
 * Updates one personal contact detail. The flag value picks both the remote method and the JSON
 * key that carries newValue, and the combined request goes through MOACommonAction.request.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAUserSetEditPersonalMobileTask extends BaseTask {
	public String newValue;
	public String flag;

	public MOAUserSetEditPersonalMobileTask(int taskId,
			BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {

		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService
				.getConfigValue("MOAConfigKeys_UserGuid"));

		String Method = "";

		// flag must not be null, since equals is called on it. For example, "office" sends
		// TelephoneOffice to PersonalTelephoneOffice_Edit_V6. A value other than the four shown
		// adds no detail key and leaves Method as the empty string.
		if (flag.equals("mobile")) {
			Method = "PersonalMobile_Edit_V6";
			paras.addProperty("Mobile", newValue);

		} else if (flag.equals("office")) {
			Method = "PersonalTelephoneOffice_Edit_V6";
			paras.addProperty("TelephoneOffice", newValue);

		} else if (flag.equals("home")) {
			Method = "PersonalTelephoneHome_Edit_V6";
			paras.addProperty("TelephoneHome", newValue);
		} else if (flag.equals("email")) {
			Method = "PersonalEmail_Edit_V6";
			paras.addProperty("Email", newValue);
		}

		JsonObject obj = MOACommonAction.request(paras, Method);
		return obj;
	}

}
