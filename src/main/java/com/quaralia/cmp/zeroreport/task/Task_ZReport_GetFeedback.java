/*
 * Loads the feedback entries for one zero report, identified by rowguid, through the GetFeedback
 * call and parses them into ZReport_FeedBack_Model objects. Unlike the other requests here, only
 * the token and the report id are sent, with no user id.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.cmp.zeroreport.model.ZReport_FeedBack_Model;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;

/**
 * @see 获得零报告反馈的内容
 */
public class Task_ZReport_GetFeedback extends BaseRequestor {

	/**
	 * 报告ID
	 */
	public String rowguid;

	@Override
	public Object execute() {
		String url = CMPZeroReportAction.getEpointZeroReportWebserviceURL();
		String namespace = CMPZeroReportAction.getEpointZeroReportWebserviceNameSpace();
		String token = CMPZeroReportAction.getToken();
		String method = "GetFeedback";
		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);

		ws.addProperty("ValidateData", token);

		String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><ReportGuid>%s</ReportGuid></paras>";
		ParasXml = String.format(ParasXml, rowguid);
		ws.addProperty("ParasXml", ParasXml);

		// 执行写的方法，并返回结果
		String bs = ws.start();
		// A null response yields null; otherwise only the FeedBackList part is parsed.
		return bs == null ? null : XMLUtil.DomAnalysis(StringHelp.getXMLAttOut(bs, "FeedBackList"), ZReport_FeedBack_Model.class);
	}

}
