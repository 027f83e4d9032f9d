/*
 * Withdraws a zero report by calling ZReport_UpdateStatus with the report id and the current user
 * id. It returns true when validateXML accepts the response and null otherwise.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * @see 撤回零报告,Status状态设置为0
 */
public class Task_ZReport_UpdateStatus extends BaseRequestor {
	/**
	 * 零报告guid
	 */
	public String rowguid;

	@Override
	public Object execute() {
		String url = CMPZeroReportAction.getEpointZeroReportWebserviceURL();
		String namespace = CMPZeroReportAction.getEpointZeroReportWebserviceNameSpace();
		String token = CMPZeroReportAction.getToken();

		// 方法名
		String method = "ZReport_UpdateStatus";
		// 用户guid
		String UserGuid = CMPZeroReportAction.getEpointZeroReportUserGuid();

		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);

		ws.addProperty("ValidateData", token);

		// Only RowGuid and UserGuid are sent; unlike ZReport_Update, no Status element is
		// included.
		String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid><UserGuid>%s</UserGuid></paras>";
		ParasXml = String.format(ParasXml, rowguid, UserGuid);
		ws.addProperty("ParasXml", ParasXml);
		// 执行写的方法，并返回结果
		String bs = ws.start();
		boolean isSuccess = CMPZeroReportAction.validateXML(bs);
		return isSuccess ? true : null;
	}

}
