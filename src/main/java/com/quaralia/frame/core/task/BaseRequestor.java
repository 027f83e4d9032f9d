package com.quaralia.frame.core.task;

/**
 * 请求器：execute在后台线程执行，结果在主线程交给refreshHandler
 */
public abstract class BaseRequestor {

	public RefreshHandler refreshHandler;

	public abstract Object execute();

	public void start() {
		TaskRunner.run(new TaskRunner.Work() {
			@Override
			public Object run() {
				return execute();
			}

			@Override
			public void done(Object result) {
				if (refreshHandler != null) {
					refreshHandler.refresh(result);
				}
			}
		});
	}

	public interface RefreshHandler {
		void refresh(Object obj);
	}
}
