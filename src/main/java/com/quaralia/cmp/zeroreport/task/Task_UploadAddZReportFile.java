/*
 * Uploads one local file as an attachment of a zero report by posting it to the upload page beside
 * the report web service, with report guid, file name, user guid and token in the query string.
 */
package com.quaralia.cmp.zeroreport.task;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseRequestor;

import java.net.URLEncoder;

/**
 * @see 上传零报告附件(图片),附件挂在报告guid下;成功时返回本地文件路径
 */
public class Task_UploadAddZReportFile extends BaseRequestor {

	/**
	 * 文件名
	 */
	public String filename;

	/**
	 * 本地文件路径
	 */
	public String filepath;

	/**
	 * 零报告guid
	 */
	public String rowguid;

	@Override
	public Object execute() {
		try {
			// 上传页与附件下载页同在零报告服务目录下
			String url = CMPZeroReportAction.getEpointZeroReportWebserviceURL().replace("ZreportServer.asmx",
					"UploadAttachFile.aspx")
					+ "?ReportGuid=" + URLEncoder.encode(rowguid, "UTF-8")
					+ "&AttachName=" + URLEncoder.encode(filename, "UTF-8")
					+ "&UserGuid=" + URLEncoder.encode(CMPZeroReportAction.getEpointZeroReportUserGuid(), "UTF-8")
					+ "&ValidateData=" + URLEncoder.encode(CMPZeroReportAction.getToken(), "UTF-8");
			// Success needs a non-null reply that validateXML accepts; otherwise, or on any
			// exception, execute returns null.
			String bs = HttpUtil.PostFileToService(filepath, url);
			if (bs != null && CMPZeroReportAction.validateXML(bs)) {
				return filepath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
