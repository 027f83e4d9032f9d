/*
 * Runs at process start: it stores the application context in AppUtil, starts the shared
 * ImageLoader with defaults, and installs a crash handler that writes a log before passing the
 * error on.
 */
package com.quaralia.frame.core.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaralia.frame.action.FRMExceptionAction;

/**
 * 应用入口：保存应用上下文，初始化图片加载，崩溃时保存错误日志
 */
public class FrmApplication extends Application {

	private static Thread.UncaughtExceptionHandler systemHandler;

	private static boolean crashHandlerSet;

	@Override
	public void onCreate() {
		super.onCreate();
		AppUtil.setApplicationContext(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		if (!crashHandlerSet) {
			crashHandlerSet = true;
			// The previous default handler is saved and called afterwards, so the existing crash
			// behaviour still follows once the log is written.
			systemHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					FRMExceptionAction.saveCrashLog(ex);
					if (systemHandler != null) {
						systemHandler.uncaughtException(thread, ex);
					}
				}
			});
		}
	}
}
