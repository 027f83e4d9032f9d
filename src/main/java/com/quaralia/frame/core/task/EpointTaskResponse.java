package com.quaralia.frame.core.task;

/**
 * 任务返回结果，taskId由EpointTask在回调前填写
 */
public class EpointTaskResponse {

	public int taskId;

	public Object responseObject;

	public EpointTaskResponse() {
	}
}
