package com.quaralia.cmp.zeroreport.model;

/**
 * @see 零报告附件附件实体类
 */
public class CMP_ZeroReportSingleFile {

	/**
	 * 文件guid
	 */
	public String AttachGuid;

	/**
	 * 文件名称
	 */
	public String AttFileName;

	/**
	 * 下载地址
	 */
	public String DownLoadUrl;

}
