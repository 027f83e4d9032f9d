/*
 * Task result carrying a numeric code and its text; FrmTaskCode.getDescription maps codes to
 * messages.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.task.EpointTaskResponse;

/**
 * 框架任务结果：taskcode为1表示请求成功，其余见FrmTaskCode
 */
public class FrmAppTaskResponse extends EpointTaskResponse {

	public int taskcode;

	public String description;
}
