/*
 * Public-field record for one address book member: its ObjectGuid and ObjectName.
 */
package com.quaralia.mobileoa.model;

/**
 * 我的地址簿成员实体
 */
public class MOAMyAddressBookModel {

	public String ObjectGuid;

	public String ObjectName;
}
