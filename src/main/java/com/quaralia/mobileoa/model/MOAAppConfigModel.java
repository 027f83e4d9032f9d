/*
 * Plain data holder for one application entry of the platform's app configuration; every field is
 * a public string that is set directly.
 */
package com.quaralia.mobileoa.model;

/**
 * 应用配置实体（平台应用配置xml中的一项）
 */
public class MOAAppConfigModel {

	public String moduleId;

	public String moduleName;

	/**
	 * "1"：打开本地页面className
	 */
	public String type;

	public String className;

	public String packageName;

	public String imageUrl;

	public String webUrl;

	public String appUrl;

	/**
	 * json格式的页面参数
	 */
	public String params;
}
