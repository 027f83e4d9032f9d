package com.quaralia.cmp.zeroreport.model;

/**
 * @see 零报告反馈实体类
 */
public class ZReport_FeedBack_Model {

	/**
	 * FeedBackGuid
	 */
	public String FeedBackGuid;

	/**
	 * 报送用户
	 */
	public String UserGuid;

	/**
	 * 显示名称
	 */
	public String DisplayName;

	/**
	 * 反馈内容
	 */
	public String FeedBackContent;

	/**
	 * 反馈时间
	 */
	public String BackTime;
}
