/*
 * String fields returned by the platform login check, including the business service address and
 * the MQTT server.
 */
package com.quaralia.mobileoa.model;

/**
 * 平台登录校验返回实体
 */
public class MOAPlatformLoginModel {

	public String Status;

	public String Description;

	public String BusinessWebServiceUrl;

	public String needHandwrite;

	public String mqttServer;
}
