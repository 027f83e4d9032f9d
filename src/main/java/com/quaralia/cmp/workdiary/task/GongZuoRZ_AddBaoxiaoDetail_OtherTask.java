/*
 * Submits one expense entry to the remote GongZuoRZ_AddBaoxiaoDetail_Other method. execute() reads
 * twenty-two entries from params, which must be set first, and converts KMnum to an int. It
 * attaches all values, including five budget keys, to a WebServiceUtilDAL request and returns the
 * result of start().
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

/**
 * 添加费用接口
 * 
 * 
 */
public class GongZuoRZ_AddBaoxiaoDetail_OtherTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {

		String RZRowGuid = params.get("RZRowGuid").toString();
		String RZDate = params.get("RZDate").toString();
		String UserGuid = params.get("UserGuid").toString();
		String UserName = params.get("UserName").toString();
		// 其他费用报销
		String BXMoney = params.get("BXMoney").toString();
		String FaShengDi = params.get("FaShengDi").toString();
		String BXType = params.get("BXType").toString();
		String BXTime = params.get("BXTime").toString();
		String Remarks = params.get("Remarks").toString();

		// ZhaoDaiDX through OuGuid have no counterpart in GongZuoRZ_AddBaoxiaoDetailTask. Each
		// must still be present in params, or toString() throws.
		String ZhaoDaiDX = params.get("ZhaoDaiDX").toString();
		String XiangMuMC = params.get("XiangMuMC").toString();
		String ProjectGuid = params.get("ProjectGuid").toString();
		// KMnum is the only value parsed before sending. "12" becomes 12, but "12.5" or "" throws
		// NumberFormatException, and a null entry throws NullPointerException, both before any
		// request is made. The property is then added as an int rather than a String.
		int KMnum = Integer.parseInt(params.get("KMnum").toString());
		String KeHuDQ = params.get("KeHuDQ").toString();
		String OuName = params.get("OuName").toString();
		String OuGuid = params.get("OuGuid").toString();

		String BudgetGuid = params.get("BudgetGuid").toString();
		String BudgetDetailGuid = params.get("BudgetDetailGuid").toString();
		String BudgetName = params.get("BudgetName").toString();
		String BudgetGrantGuid = params.get("BudgetGrantGuid").toString();
		String BudgetProjectGuid = params.get("BudgetProjectGuid").toString();

		String namespace = params.get("namespace").toString();
		// Unlike GongZuoRZ_AddBaoxiaoDetailTask, this remote method name has no _V2 suffix.
		String method = "GongZuoRZ_AddBaoxiaoDetail_Other";
		String url = CMPKaoqinAction.getWebserviceUrl();
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		webservice.addProperty("RZRowGuid", RZRowGuid);
		webservice.addProperty("RZDate", RZDate);
		webservice.addProperty("UserGuid", UserGuid);
		webservice.addProperty("UserName", UserName);
		webservice.addProperty("BXMoney", BXMoney);
		webservice.addProperty("FaShengDi", FaShengDi);
		webservice.addProperty("BXType", BXType);
		webservice.addProperty("BXTime", BXTime);
		webservice.addProperty("Remarks", Remarks);

		webservice.addProperty("ZhaoDaiDX", ZhaoDaiDX);
		webservice.addProperty("XiangMuMC", XiangMuMC);
		webservice.addProperty("ProjectGuid", ProjectGuid);
		webservice.addProperty("KMnum", KMnum);
		webservice.addProperty("KeHuDQ", KeHuDQ);
		webservice.addProperty("OuName", OuName);
		webservice.addProperty("OuGuid", OuGuid);

		// 预算信息
		webservice.addProperty("BudgetGuid", BudgetGuid);
		webservice.addProperty("BudgetDetailGuid", BudgetDetailGuid);
		webservice.addProperty("BudgetName", BudgetName);
		webservice.addProperty("BudgetGrantGuid", BudgetGrantGuid);
		webservice.addProperty("BudgetProjectGuid", BudgetProjectGuid);
		// The reply is returned exactly as start() gives it, with no parsing here.
		return webservice.start();
	}
}
