package com.quaralia.cmp.zeroreport.model;

import java.io.Serializable;

/**
 * @see 报送列表实体类
 */
public class ZReport_UserView_Model implements Serializable {

	/**
	 * 零报告Guid
	 */
	public String RowGuid;

	/**
	 * 报送内容
	 */
	public String Content;

	/**
	 * 状态
	 */
	public String Status;

	/**
	 * 是否零报告
	 */
	public String IsNullProblem;

	/**
	 * 零报告日期
	 */
	public String RecordData;

}
