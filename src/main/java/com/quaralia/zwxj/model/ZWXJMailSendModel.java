package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 邮箱 发送邮件 请求实体类 
 */
public class ZWXJMailSendModel {
/**
 * mailTitle 邮件标题
mailTo  收件人
fromName 寄件人
telephone 手机号
address 寄件人地址
fromEmail 寄件人邮箱
mailType 邮件类型
mailContent 邮件内容
mailToGroup 收件人部门[ZWXJ中的businessType+name]
 */
	public String mailTitle;
	/**
	 * Task_MailAddmail does not read this field. It sends mailTo as an empty string.
	 */
	public String mailTo;
	/**
	 * Must be the businessType+name title used as the mail group.
	 */
	public String mailToGroup;
	public String fromName;
	public String telephone;
	public String address;
	public String fromEmail;
	public String mailType;
	public String mailContent;
}
