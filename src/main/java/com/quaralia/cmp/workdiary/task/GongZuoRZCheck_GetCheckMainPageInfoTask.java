/*
 * Calls the remote GongZuoRZCheck_GetCheckMainPageInfo method for a date range. Callers must set
 * params before execute(). execute() maps four entries onto a WebServiceUtilDAL request, uses
 * namespace to build it, and returns the String from start().
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

/**
 * 工作日志审核接口--加载审核主页信息
 * 
 * 
 */
public class GongZuoRZCheck_GetCheckMainPageInfoTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {

		// The caller's UserGuid entry is sent as CheckUserGuid. Every key read here must exist
		// with a non-null value, or toString() throws before any request is made.
		String CheckUserGuid = params.get("UserGuid").toString();
		String StartDate = params.get("StartDate").toString();
		String EndDate = params.get("EndDate").toString();
		String OUGuid = params.get("OUGuid").toString();

		String namespace = params.get("namespace").toString();
		String url = CMPKaoqinAction.getWebserviceUrl();
		String method = "GongZuoRZCheck_GetCheckMainPageInfo";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		webservice.addProperty("CheckUserGuid", CheckUserGuid);
		webservice.addProperty("StartDate", StartDate);
		webservice.addProperty("EndDate", EndDate);
		webservice.addProperty("OUGuid", OUGuid);

		String bs = webservice.start();

		return bs;
	}

}
