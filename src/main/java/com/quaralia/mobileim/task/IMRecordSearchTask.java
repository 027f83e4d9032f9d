/*
 * Searches stored chat records through ImDBFrameUtil using the caller-set fromSequenceId, key and
 * type.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMRecordSearchTask extends BaseTask {

	public String type;

	public String key;

	public String fromSequenceId;

	public IMRecordSearchTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);

	}

	@Override
	public Object execute() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {

			// If the search throws, the exception is printed and the initial empty list is
			// returned, so callers see the same result as no matches.
			list = ImDBFrameUtil.searchRecordImessage(fromSequenceId, key, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
