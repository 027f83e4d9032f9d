/*
 * Submits several expense groups for one log in a single call to the remote
 * GongZuoRZ_AddBaoxiaoDetail_V2 method. execute() reads twenty-six entries from params and sends
 * them as identity, meal, lodging, office meal and budget properties. It builds a
 * WebServiceUtilDAL from the configured URL and the namespace entry, and returns the result of
 * start(). The caller must fill params first and supply every key, even for groups left empty,
 * since every read calls toString() and an absent key throws NullPointerException.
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
public class GongZuoRZ_AddBaoxiaoDetailTask extends BaseRequestor {

	public Map<String, Object> params;

	@Override
	public Object execute() {

		String RZRowGuid = params.get("RZRowGuid").toString();
		String RZDate = params.get("RZDate").toString();
		String UserGuid = params.get("UserGuid").toString();
		String UserName = params.get("UserName").toString();

		// 餐类报销
		String ChuChaiSJ = params.get("ChuChaiSJ").toString();
		String IsNeedWCMoney = params.get("IsNeedWCMoney").toString();
		String WCBeiZhu = params.get("WCBeiZhu").toString();

		// 住宿报销
		String IsNeedZSMoney = params.get("IsNeedZSMoney").toString();
		String ZSBeiZhu = params.get("ZSBeiZhu").toString();
		String ZSFaShengDi = params.get("ZSFaShengDi").toString();
		String IsLuTuMoney = params.get("IsLuTuMoney").toString();

		// 办公室用餐报销
		String IsNeedBCAM = params.get("IsNeedBCAM").toString();
		// The AM and PM groups each send names, guids, customers and a money amount as Strings.
		// Any list inside a value must already be joined into one String.
		String AMUserNames =params.get("AMUserNames").toString();
		String AMUserGuids = params.get("AMUserGuids").toString();
		String AMCustomers =  params.get("AMCustomers").toString();
		String AMMoney = params.get("AMMoney").toString();
		String PMUserNames =  params.get("PMUserNames").toString();
		String PMUserGuids = params.get("PMUserGuids").toString();
		String PMCustomers =  params.get("PMCustomers").toString();
		String PMMoney = params.get("PMMoney").toString();

		String BudgetGuid = params.get("BudgetGuid").toString();
		String BudgetDetailGuid = params.get("BudgetDetailGuid").toString();
		String BudgetName = params.get("BudgetName").toString();
		String BudgetGrantGuid = params.get("BudgetGrantGuid").toString();
		String BudgetProjectGuid = params.get("BudgetProjectGuid").toString();

		String namespace = params.get("namespace").toString();
		// The remote method name carries the _V2 suffix while the class name does not. Changing
		// this string changes which server operation is called.
		String method = "GongZuoRZ_AddBaoxiaoDetail_V2";
		String url = CMPKaoqinAction.getWebserviceUrl();  
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				namespace);
		webservice.addProperty("RZRowGuid", RZRowGuid);
		webservice.addProperty("RZDate", RZDate);
		webservice.addProperty("UserGuid", UserGuid);
		webservice.addProperty("UserName", UserName);

		// 餐类报销
		webservice.addProperty("ChuChaiSJ", ChuChaiSJ);
		webservice.addProperty("IsNeedWCMoney", IsNeedWCMoney);
		webservice.addProperty("WCBeiZhu", WCBeiZhu);

		// 住宿报销
		webservice.addProperty("IsNeedZSMoney", IsNeedZSMoney);
		webservice.addProperty("ZSBeiZhu", ZSBeiZhu);
		webservice.addProperty("ZSFaShengDi", ZSFaShengDi);
		webservice.addProperty("IsLuTuMoney", IsLuTuMoney);

		// 办公室用餐报销
		webservice.addProperty("IsNeedBCAM", IsNeedBCAM);
		webservice.addProperty("AMUserNames", AMUserNames);
		webservice.addProperty("AMUserGuids", AMUserGuids);
		webservice.addProperty("AMCustomers", AMCustomers);
		webservice.addProperty("AMMoney", AMMoney);
		webservice.addProperty("PMUserNames", PMUserNames);
		webservice.addProperty("PMUserGuids", PMUserGuids);
		webservice.addProperty("PMCustomers", PMCustomers);
		webservice.addProperty("PMMoney", PMMoney);

		// 预算信息
		webservice.addProperty("BudgetGuid", BudgetGuid);
		webservice.addProperty("BudgetDetailGuid", BudgetDetailGuid);
		webservice.addProperty("BudgetName", BudgetName);
		webservice.addProperty("BudgetGrantGuid", BudgetGrantGuid);
		webservice.addProperty("BudgetProjectGuid", BudgetProjectGuid);
		// The reply is not inspected here. Whatever start() returns goes straight back to the
		// caller of execute().
		return webservice.start();
	}
}
