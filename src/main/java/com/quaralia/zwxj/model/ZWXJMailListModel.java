package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 邮箱 邮件列表实体类 
 */
public class ZWXJMailListModel {
	public String fromName;//寄件人
	public String fromDate;//寄件时间
	/**
	 * Reply status as text, as received.
	 */
	public String mailStat;//公民邮件状态[回复情况]
	public String mailTitle;//邮件标题
	public String mailTo;//公民邮件账户
	/**
	 * The column the mail was filed under.
	 */
	public String mailToGroup;//专栏
	public String mailId;//邮件id
}
