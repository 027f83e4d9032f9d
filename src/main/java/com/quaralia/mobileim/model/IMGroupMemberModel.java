/*
 * Plain string holder for one member of a group.
 */
package com.quaralia.mobileim.model;

/**
 * 群成员(memberid、ismanager来自IM服务返回的XML)
 */
public class IMGroupMemberModel {
	public String memberid;
	public String ismanager;
	public String groupid;
	public String name;
}
