/*
 * Sends RZRowGuid and FYRowGuid to the remote GongZuoRZ_DeleteBaoxiaoDetail method and returns the
 * String reply from start().
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

/**
 * 删除费用接口
 * 
 * 
 */
public class GongZuoRZ_DeleteBaoxiaoDetailTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {
		String RZRowGuid = params.get("RZRowGuid").toString();
		// FYRowGuid has the same name as a field of DRFYListModel. Both keys must be set in params
		// before execute().
		String FYRowGuid = params.get("FYRowGuid").toString();

		String namespace = params.get("namespace").toString();
		String method = "GongZuoRZ_DeleteBaoxiaoDetail";
		String url = CMPKaoqinAction.getWebserviceUrl();
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		webservice.addProperty("RZRowGuid", RZRowGuid);
		webservice.addProperty("FYRowGuid", FYRowGuid);
		String bs = webservice.start();
		return bs;
	}

}
