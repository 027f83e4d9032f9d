/*
 * Sends a single RZDetailRowGuid to the remote GongZuoRZ_DeleteRZDetail method and returns the
 * String from start(). params must hold that key and namespace before execute().
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

/**
 * 删除工作日志明细接口
 * 
 * 
 */
public class GongZuoRZ_DeleteRZDetailTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {
		// The key matches the RZDetailRowGuid field of WorkListModel. A missing entry throws
		// NullPointerException.
		String RZDetailRowGuid = params.get("RZDetailRowGuid").toString();
		String namespace = params.get("namespace").toString();
		String method = "GongZuoRZ_DeleteRZDetail";
		String url = CMPKaoqinAction.getWebserviceUrl();
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		webservice.addProperty("RZDetailRowGuid", RZDetailRowGuid);
		String bs = webservice.start();

		return bs;
	}

}
