package com.quaralia.frame.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务的后台线程池与主线程回调
 */
class TaskRunner {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	interface Work {
		Object run();

		void done(Object result);
	}

	static void run(final Work work) {
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = work.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Object r = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						work.done(r);
					}
				});
			}
		});
	}
}
