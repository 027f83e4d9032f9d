/*
 * Submits or re-edits a zero report through ZReport_Update, sending its id, content, zero-report
 * flag and review status. The result is Boolean true when CMPZeroReportAction.validateXML accepts
 * the response and null otherwise, never false.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;

/**
 * @see 报送、重新编辑零报告
 */
public class Task_ZReport_Update extends BaseRequestor {

	/**
	 * 零报告guid,
	 */
	public String rowguid;

	/**
	 * 报送内容
	 */
	public String content;

	/**
	 * 是否零报告,1是0否
	 */
	public String isZeroReport;

	/**
	 * 1审核通过,0审核不通过，-1未审核
	 */
	public String status;

	@Override
	public Object execute() {
		String url = CMPZeroReportAction.getEpointZeroReportWebserviceURL();
		String namespace = CMPZeroReportAction.getEpointZeroReportWebserviceNameSpace();
		String token = CMPZeroReportAction.getToken();

		// 方法名
		String method = "ZReport_Update";

		// The content field is overwritten with the converted text, so after execute it no longer
		// holds the caller's raw input.
		content = StringHelp.XMLSwitched(content);

		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
		ws.addProperty("ValidateData", token);

		String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid><Content>%s</Content><IsNullProblem>%s</IsNullProblem><Status>%s</Status></paras>";
		// isZeroReport is sent as IsNullProblem ("1" or "0" per its field note) and status as
		// Status ("1", "0" or "-1"); neither value is converted.
		ParasXml = String.format(ParasXml, rowguid, content, isZeroReport, status);
		ws.addProperty("ParasXml", ParasXml);
		// 执行写的方法，并返回结果
		String bs = ws.start();
		boolean isSuccess = CMPZeroReportAction.validateXML(bs);
		return isSuccess ? true : null;
	}

}
