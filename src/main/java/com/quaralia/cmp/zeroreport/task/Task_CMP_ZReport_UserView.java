/*
 * Fetches the current user's zero-report entries between StartDate and EndDate from the
 * zero-report web service and parses them into ZReport_UserView_Model objects. The caller sets
 * both date fields before execute runs. The endpoint, namespace, token and user id all come from
 * CMPZeroReportAction.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;

/**
 * @see 获得当前时间段的零报告内容
 */
public class Task_CMP_ZReport_UserView extends BaseRequestor {

	/**
	 * 开始时间
	 */
	public String StartDate;

	/**
	 * 结束时间
	 */
	public String EndDate;

	@Override
	public Object execute() {
		String url = CMPZeroReportAction.getEpointZeroReportWebserviceURL();
		String namespace = CMPZeroReportAction.getEpointZeroReportWebserviceNameSpace();
		String token = CMPZeroReportAction.getToken();

		// 用户guid
		String UserGuid = CMPZeroReportAction.getEpointZeroReportUserGuid();
		String method = "ZReport_UserView";
		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);

		ws.addProperty("ValidateData", token);

		// IsShowContent is fixed at 1. The placeholders are filled in the order user, start date,
		// end date, and the dates go in exactly as given.
		String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><UserGuid>%s</UserGuid><StartDate>%s</StartDate><EndDate>%s</EndDate><IsShowContent>1</IsShowContent></paras>";
		ParasXml = String.format(ParasXml, UserGuid, StartDate, EndDate);
		ws.addProperty("ParasXml", ParasXml);
		// 执行写的方法，并返回结果
		String bs = ws.start();
		// A null response gives null rather than an empty list; otherwise only the ReportList part
		// is handed to the DOM parser.
		return bs == null ? null : XMLUtil.DomAnalysis(StringHelp.getXMLAttOut(bs, "ReportList"), ZReport_UserView_Model.class);
	}

}
