/*
 * Public-field record for one address book group, keyed by GroupGuid and labelled by GroupName.
 */
package com.quaralia.mobileoa.model;

/**
 * 我的地址簿分组实体
 */
public class MOAMyAddressGroupModel {

	public String GroupGuid;

	public String GroupName;
}
