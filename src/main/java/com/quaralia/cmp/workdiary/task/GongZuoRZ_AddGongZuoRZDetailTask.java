/*
 * Adds one detail through the remote GongZuoRZ_AddGongZuoRZDetail method. The caller fills params
 * with fifteen entries plus namespace, then calls execute(). execute() forwards each value under
 * the same key to a WebServiceUtilDAL request and returns the String from start().
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

/**
 * 添加工作日志接口
 * 
 * 
 */
public class GongZuoRZ_AddGongZuoRZDetailTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {

		String ContentType = params.get("ContentType").toString();
		String GZDWorkType = params.get("GZDWorkType").toString();
		String ProjectGuid = params.get("ProjectGuid").toString();
		String XiangMuMC = params.get("XiangMuMC").toString();
		String MissionGuid = params.get("MissionGuid").toString();
		String MissionName = params.get("MissionName").toString();
		// GongZuoSJ and CompletePercent are passed as Strings with no parsing, so no range check
		// happens here.
		String GongZuoSJ = params.get("GongZuoSJ").toString();
		// ExtraWorkSJ is sent here too, but without the IsExtraWork flag that
		// GongZuoRZ_AddGongZuoRZDetailExtraWorkTask adds.
		String ExtraWorkSJ = params.get("ExtraWorkSJ").toString();
		String CompletePercent = params.get("CompletePercent").toString();
		String IsPrivateWork = params.get("IsPrivateWork").toString();
		String GongZuoNR = params.get("GongZuoNR").toString();
		String UserGuid = params.get("UserGuid").toString();
		String UserName = params.get("UserName").toString();
		// Every key, including ParentRowGuid, must be present and non-null. Calling toString() on
		// a missing entry throws NullPointerException before any request is sent.
		String ParentRowGuid = params.get("ParentRowGuid").toString();
		String RZDate = params.get("RZDate").toString();

		String namespace = params.get("namespace").toString();
		String method = "GongZuoRZ_AddGongZuoRZDetail";
		String url = CMPKaoqinAction.getWebserviceUrl();
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		webservice.addProperty("ContentType", ContentType);
		webservice.addProperty("GZDWorkType", GZDWorkType);
		webservice.addProperty("ProjectGuid", ProjectGuid);
		webservice.addProperty("XiangMuMC", XiangMuMC);
		webservice.addProperty("MissionGuid", MissionGuid);
		webservice.addProperty("MissionName", MissionName);
		webservice.addProperty("GongZuoSJ", GongZuoSJ);
		webservice.addProperty("ExtraWorkSJ", ExtraWorkSJ);
		webservice.addProperty("CompletePercent", CompletePercent);
		webservice.addProperty("IsPrivateWork", IsPrivateWork);
		webservice.addProperty("GongZuoNR", GongZuoNR);
		webservice.addProperty("UserGuid", UserGuid);
		webservice.addProperty("UserName", UserName);
		webservice.addProperty("ParentRowGuid", ParentRowGuid);
		webservice.addProperty("RZDate", RZDate);
		return webservice.start();
	}
}
