/*
 * Plain string holder for one discussion group, with the same fields as a group under room names.
 */
package com.quaralia.mobileim.model;

/**
 * 讨论组(聊天室)信息(字段名与IM服务返回的XML元素名一致)
 */
public class IMRoomInfoModel {
	public String roomid;
	public String roomname;
	public String introduction;
	public String notice;
	public String joinsetting;
	public String creatorid;
	public String ownerid;
	public String ownerusertype;
	public String createtime;
}
