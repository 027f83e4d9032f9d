package com.quaralia.frame.core.task;

/**
 * 异步任务：execute在后台线程执行，结果带上taskId后在主线程交给回调
 */
public abstract class EpointTask {

	private IEpointTaskCallback callback;

	private int taskId;

	public EpointTask(IEpointTaskCallback callback, int taskId) {
		this.callback = callback;
		this.taskId = taskId;
	}

	public abstract EpointTaskResponse execute();

	public void startTask() {
		TaskRunner.run(new TaskRunner.Work() {
			@Override
			public Object run() {
				return execute();
			}

			@Override
			public void done(Object result) {
				EpointTaskResponse response = result == null ? new EpointTaskResponse() : (EpointTaskResponse) result;
				response.taskId = taskId;
				if (callback != null) {
					callback.refresh(response);
				}
			}
		});
	}
}
