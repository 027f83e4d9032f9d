/*
 * A task whose execute blocks its thread for two seconds and then returns a null response. An
 * interrupt during the wait prints the stack trace and ends the wait early.
 */
package com.quaralia.frame.actys;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;

public class FrmTestTask extends EpointTask {

	public FrmTestTask(IEpointTaskCallback callback, int taskId) {
		super(callback, taskId);
	}

	@Override
	public EpointTaskResponse execute() {
 		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		 
		return null;
	}

}
