/*
 * Posts one feedback entry for an existing zero report through the AddFeedBack call. The caller
 * sets rowguid (the report) and feedBackContent; the user id and service settings come from
 * CMPZeroReportAction. Success is reported as the string "success", anything else as null.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.UUID;

/**
 * @see 增加一条反馈记录
 */
public class Task_ZReport_AddFeedBack extends BaseRequestor {

	/**
	 * 零报告guid
	 */
	public String rowguid;

	/**
	 * 反馈内容
	 */
	public String feedBackContent;

	@Override
	public Object execute() {
		String url = CMPZeroReportAction.getEpointZeroReportWebserviceURL();
		String namespace = CMPZeroReportAction.getEpointZeroReportWebserviceNameSpace();
		String token = CMPZeroReportAction.getToken();

		// 方法名
		String method = "AddFeedBack";
		// The content passes through StringHelp.XMLSwitched before it is placed in the XML; the
		// feedBackContent field itself is left as set.
		String FeedBackContent = StringHelp.XMLSwitched(feedBackContent);

		// 用户guid
		String UserGuid = CMPZeroReportAction.getEpointZeroReportUserGuid();

		// A fresh random UUID becomes the RowGuid of the new feedback entry, so each call sends a
		// distinct id, while the report's id goes into ReportGuid.
		String uuid = UUID.randomUUID().toString();
		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);

		ws.addProperty("ValidateData", token);

		// ATTACHList is always sent empty, so no attachments accompany feedback created here.
		String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><RowGuid>%s</RowGuid><ReportGuid>%s</ReportGuid><UserGuid>%s</UserGuid><FeedBackContent>%s</FeedBackContent><ATTACHList></ATTACHList></paras>";
		ParasXml = String.format(ParasXml, uuid, rowguid, UserGuid, FeedBackContent);
		ws.addProperty("ParasXml", ParasXml);
		// 执行写的方法，并返回结果
		String bs = ws.start();
		boolean isSuccess = CMPZeroReportAction.validateXML(bs);
		return isSuccess ? "success" : null;
	}

}
