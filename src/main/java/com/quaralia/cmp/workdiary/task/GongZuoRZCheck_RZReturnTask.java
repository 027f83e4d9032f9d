/*
 * Sends a request to the remote GongZuoRZCheck_RZReturn method. params must hold seven entries
 * before execute(). Six become request properties, namespace selects the service namespace, and
 * the String reply from start() is returned unchanged.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

/**
 * 工作日志审核接口--退回日志
 * 
 * 
 */
public class GongZuoRZCheck_RZReturnTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {
		// Unlike GongZuoRZCheck_RZCheckTask, this request carries no RZRowGuid, only
		// CheckedUserGuid and RZDate. A missing key throws on toString().
		String RZDate = params.get("RZDate").toString();
		String CheckedUserGuid = params.get("CheckedUserGuid").toString();
		String RtnReason = params.get("RtnReason").toString();
		String CurrentUserName = params.get("CurrentUserName").toString();
		String CurrentUserGuid = params.get("CurrentUserGuid").toString();
		String CurrentOuGuid = params.get("CurrentOuGuid").toString();
		
		String namespace = params.get("namespace").toString();
		String method = "GongZuoRZCheck_RZReturn";
		String url = CMPKaoqinAction.getWebserviceUrl();
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		
		webservice.addProperty("RZDate", RZDate);
		webservice.addProperty("CheckedUserGuid", CheckedUserGuid);
		webservice.addProperty("RtnReason", RtnReason);
		webservice.addProperty("CurrentUserName", CurrentUserName);
		webservice.addProperty("CurrentUserGuid", CurrentUserGuid);
		webservice.addProperty("CurrentOuGuid", CurrentOuGuid);
		String bs = webservice.start();

		return bs;
	}

}
