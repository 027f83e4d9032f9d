/*
 * Submits a new zero report through the ZReport_Insert web service call, passing the token as
 * ValidateData and the report fields as one XML string in ParasXml.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * @see 报送新的零报告
 */
public class Task_ZReport_Insert extends BaseRequestor {

	/**
	 * 零报告guid,附件已按此guid上传
	 */
	public String rowguid;

	/**
	 * 报送内容
	 */
	public String content;

	/**
	 * 报告日期 yyyy-MM-dd
	 */
	public String date;

	/**
	 * 是否零报告,1是0否
	 */
	public String isZeroReport;

	@Override
	public Object execute() {
		String url = CMPZeroReportAction.getEpointZeroReportWebserviceURL();
		String namespace = CMPZeroReportAction.getEpointZeroReportWebserviceNameSpace();
		String token = CMPZeroReportAction.getToken();

		// 方法名
		String method = "ZReport_Insert";
		// 用户guid
		String UserGuid = CMPZeroReportAction.getEpointZeroReportUserGuid();

		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
		ws.addProperty("ValidateData", token);

		String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid><UserGuid>%s</UserGuid><Content>%s</Content><IsNullProblem>%s</IsNullProblem><RecordData>%s</RecordData></paras>";
		// Only content is escaped with XMLSwitched; the guids, the flag and the date are inserted
		// as given, so they must be plain text without markup characters. The date goes into
		// RecordData.
		ParasXml = String.format(ParasXml, rowguid, UserGuid, StringHelp.XMLSwitched(content), isZeroReport, date);
		ws.addProperty("ParasXml", ParasXml);
		// 执行写的方法，并返回结果
		String bs = ws.start();
		boolean isSuccess = bs != null && CMPZeroReportAction.validateXML(bs);
		// Returns Boolean true on success and null otherwise, so callers test for null rather than
		// false.
		return isSuccess ? true : null;
	}

}
