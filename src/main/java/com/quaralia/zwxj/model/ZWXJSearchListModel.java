package com.quaralia.zwxj.model;

/**
 * <p>
 * Description:政务微检 搜索 内容SearchListModel 实体类 
 */
public class ZWXJSearchListModel {
	public String title;
	public String modified;
	public String summary;
	/**
	 * Path of the hit, as returned by search.
	 */
	public String path;
	public String id;
}
