/*
 * Deletes the locally stored article rows whose guid matches, binding guid as a parameter, and
 * returns DBHelper.delete's result as the response object; guid must be set before execute.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.util.DBHelper;

public class Task_RemoveStore extends EpointTask {


	public Task_RemoveStore(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}
	public String guid;

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();
		String sql = "delete from news where guid = ?";
		Object[] param = {guid};
		response.responseObject = DBHelper.delete(sql, param);
		return response;
	}

}
