/*
 * Asks ZReport_Select for the zero report of one subscribed indicator, given by rowguid. It
 * returns the raw response string only when that response contains a report row, otherwise null.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * @see 查询当前订阅指标当前日期的零报告Guid
 */
public class ZReport_Select extends BaseRequestor {

	/**
	 * 订阅指标Guid
	 */
	public String rowguid;

	@Override
	public Object execute() {
		String url = CMPZeroReportAction.getEpointZeroReportWebserviceURL();
		String namespace = CMPZeroReportAction.getEpointZeroReportWebserviceNameSpace();
		String token = CMPZeroReportAction.getToken();

		String method = "ZReport_Select";

		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
		ws.addProperty("ValidateData", token);

		String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid></paras>";
		ParasXml = String.format(ParasXml, rowguid);
		ws.addProperty("ParasXml", ParasXml);
		String bs = ws.start();
		// Mapping null to an empty string lets the contains check run without a null test, so a
		// null response also ends as null.
		bs = bs == null ? "" : bs;
		// This is a plain substring match on that exact tag sequence, so any whitespace or
		// attribute between those tags makes the response count as having no report.
		bs = bs.contains("<EpointDataBody><DATA><UserArea><Report><RowGuid>") ? bs : null;
		return bs;
	}

}
