/*
 * Checks whether an article with the given guid is already in the local news table, and returns a
 * Boolean in the response.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.util.DBHelper;

public class Task_CheckStore extends EpointTask {


	public Task_CheckStore(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}
	public String guid;

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();
		// escape single quotes so the guid cannot break out of the SQL literal
		String sql = "select * from news where guid='" + String.valueOf(guid).replace("'", "''") + "'";
		// True when the query returns at least one row, false when it returns none; a null guid is
		// matched as the text null.
		if(DBHelper.query(sql, null).size()>0){
			response.responseObject=true;
		}else{
			response.responseObject=false;
		}
		
		return response;
	}

}
