package com.quaralia.frame.core.task;

/**
 * EpointTask的回调，在主线程执行
 */
public interface IEpointTaskCallback {

	void refresh(EpointTaskResponse response);
}
