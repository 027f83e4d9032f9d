/*
 * Saves an article to the local news table by inserting its title, image, url, date and guid, and
 * returns whatever DBHelper.add reports as the response object.
 */
package com.quaralia.zwxj.task;

import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.util.DBHelper;

public class Task_AddStroe extends EpointTask {


	public Task_AddStroe(IEpointTaskCallback callback, int taskID) {
		super(callback, taskID);
	}

	public String title;
	public String image;
	public String url;
	public String date;
	public String guid;

	@Override
	public EpointTaskResponse execute() {
		EpointTaskResponse response = new EpointTaskResponse();
		String sql = "insert into news(title,image,url,date,guid) values(?,?,?,?,?)";
		// Array order must match the column list above, since each value binds to the next
		// placeholder in turn.
		Object[] param = {title,image,url,date,guid};
		response.responseObject = DBHelper.add(sql, param);
		return response;
	}

}
