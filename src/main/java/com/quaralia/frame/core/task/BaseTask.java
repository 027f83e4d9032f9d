package com.quaralia.frame.core.task;

/**
 * 异步任务：execute在后台线程执行，结果在主线程交给BaseTaskCallBack
 */
public abstract class BaseTask {

	private int taskId;

	private BaseTaskCallBack callBack;

	public BaseTask(int taskId, BaseTaskCallBack callBack) {
		this.taskId = taskId;
		this.callBack = callBack;
	}

	public abstract Object execute();

	public void start() {
		TaskRunner.run(new TaskRunner.Work() {
			@Override
			public Object run() {
				return execute();
			}

			@Override
			public void done(Object result) {
				if (callBack != null) {
					callBack.refresh(taskId, result);
				}
			}
		});
	}

	public interface BaseTaskCallBack {
		void refresh(int taskId, Object obj);
	}
}
