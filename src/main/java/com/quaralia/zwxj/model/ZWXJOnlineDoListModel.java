package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 在线办事 项目列表实体类 
 */
public class ZWXJOnlineDoListModel {
	/**
	 * Pass this id to fetch the detail record.
	 */
	public String id;
	public String title;
}
