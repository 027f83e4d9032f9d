package com.quaralia.frame.task.model;

/**
 * 框架登录结果：UserLogin为"true"时登录成功，否则Description为失败原因
 */
public class FrmLoginModel {

	public String UserGuid;

	public String UserDisplayName;

	public String LoginId;

	public String Psw;

	public String UserLogin;

	public String Description;
}
