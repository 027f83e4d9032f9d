/*
 * Calls the remote GongZuoRZCheck_GetCanCheckUserList method with CheckUserGuid, OuGuid and
 * RZDate. The caller fills params, then calls execute(). execute() copies those values into a
 * WebServiceUtilDAL request built from CMPKaoqinAction.getWebserviceUrl() and the namespace entry,
 * and returns the String that start() gives back.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

/**
 * 工作日志审核接口--获取可审核人员列表
 * 
 * 
 */
public class GongZuoRZCheck_GetCanCheckUserListTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {

		// The UserGuid entry is sent under the name CheckUserGuid, and OUGuid is sent as OuGuid. A
		// missing key or a null value throws NullPointerException from toString().
		String CheckUserGuid = params.get("UserGuid").toString();
		String OuGuid = params.get("OUGuid").toString();
		String RZDate = params.get("RZDate").toString();
		String url = CMPKaoqinAction.getWebserviceUrl();
		String namespace = params.get("namespace").toString();
		String method = "GongZuoRZCheck_GetCanCheckUserList";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		webservice.addProperty("CheckUserGuid", CheckUserGuid);
		webservice.addProperty("OuGuid", OuGuid);
		webservice.addProperty("RZDate", RZDate);
		String bs = webservice.start();

		return bs;
	}

}
