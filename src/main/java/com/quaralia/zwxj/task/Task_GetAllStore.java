/*
 * Loads every row of the local news table with an unfiltered query and returns DBHelper's result
 * list as the response object, with no paging or ordering.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.util.DBHelper;

public class Task_GetAllStore extends EpointTask {


	public Task_GetAllStore(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();
		response.responseObject = DBHelper.query("select * from news", null);
		return response;
	}

}
