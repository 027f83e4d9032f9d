/*
 * Holds one group's fields as plain strings; IMGroupsAdapter picks the row icon from type.
 */
package com.quaralia.mobileim.model;

/**
 * 群组信息(字段名与IM服务返回的XML元素名一致)
 */
public class IMGroupInfoModel {
	public String groupid;
	public String groupname;
	public String introduction;
	public String notice;
	public String joinsetting;
	public String creatorid;
	public String ownerid;
	public String ownerusertype;
	public String createtime;
	// 1:群组 2:讨论组
	public String type;
}
