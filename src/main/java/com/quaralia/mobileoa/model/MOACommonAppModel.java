/*
 * Public-field record for one common app, filled from the list XML by
 * MOAGetCommonAppListRequestor.
 */
package com.quaralia.mobileoa.model;

/**
 * 常用应用实体
 */
public class MOACommonAppModel {

	public String name;

	/**
	 * 安装包下载地址
	 */
	public String url;

	public String icon;
}
