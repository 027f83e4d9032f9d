/*
 * Saves a throwable as text in the local log store under type "ERR", and separately starts
 * FRMUploadLogRequestor to upload error logs. The two methods share no state in this class.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.task.FRMUploadLogRequestor;

/**
 * @see 异常处理Action
 */
public class FRMExceptionAction {

	/**
	 * 保存异常的日志信息
	 * 
	 * @param throwable
	 *            异常日志信息
	 */
	public static void saveCrashLog(Throwable throwable) {
		String expStr = IOHelp.throwException2String(throwable);
		FrmDBService.saveLog("ERR", expStr);
	}

	/**
	 * @see 上传错误的日志信息
	 */
	public static void uploadErrorLog() {
		FRMUploadLogRequestor requestor = new FRMUploadLogRequestor();
		requestor.start();
	}
}
