/*
 * Plain data holder for one mail's detail as public string fields, with no constructor logic or
 * checks; every field is null until assigned.
 */
package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 邮箱 邮件内容实体类 
 */
public class ZWXJMailDetailModel {
	public String acceptDept;//接受者部门、专栏title[businessType+name]
	public String fromName;
	public String fromDate;
	public String telephone;
	public String address;
	public String processDate; // 处理时间
	public String mailTitle;
	public String mailId;
	public String fromEmail;
	public String mailTo;
	public String mailContent;
	public String revert;//部门回复情况
}
