/*
 * Sends one request to the remote GongZuoRZCheck_RZCheck method. execute() reads ten entries from
 * params, which must be set first. Nine of them become request properties, and namespace is used
 * to build the WebServiceUtilDAL. The method then returns the String result of start().
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

/**
 * 工作日志审核接口--审核日志
 * 
 * 
 */
public class GongZuoRZCheck_RZCheckTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {
		// Each get(...).toString() throws NullPointerException when a key is absent or mapped to
		// null, so callers must supply all ten keys.
		String RZRowGuid = params.get("RZRowGuid").toString();
		String CheckedUserGuid = params.get("CheckedUserGuid").toString();
		String RZDate = params.get("RZDate").toString();
		String CurrentUserName = params.get("CurrentUserName").toString();
		String CurrentUserGuid = params.get("CurrentUserGuid").toString();
		String CurrentOuGuid = params.get("CurrentOuGuid").toString();
		String PSContent = params.get("PSContent").toString();
		// DetailRowGuids and CheckWorkSJs are forwarded as single Strings. Any joining of several
		// rows into one value must be done before params is filled.
		String DetailRowGuids = params.get("DetailRowGuids").toString();
		String CheckWorkSJs = params.get("CheckWorkSJs").toString();
		String namespace = params.get("namespace").toString();
		String method = "GongZuoRZCheck_RZCheck";
		String url = CMPKaoqinAction.getWebserviceUrl();
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		webservice.addProperty("RZRowGuid", RZRowGuid);
		webservice.addProperty("CheckedUserGuid", CheckedUserGuid);
		webservice.addProperty("RZDate", RZDate);
		webservice.addProperty("CurrentUserName", CurrentUserName);
		webservice.addProperty("CurrentUserGuid", CurrentUserGuid);
		webservice.addProperty("CurrentOuGuid", CurrentOuGuid);
		webservice.addProperty("PSContent", PSContent);
		webservice.addProperty("DetailRowGuids", DetailRowGuids);
		webservice.addProperty("CheckWorkSJs", CheckWorkSJs);

		String bs = webservice.start();

		return bs;
	}

}
