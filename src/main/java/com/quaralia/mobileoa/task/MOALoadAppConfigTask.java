/*
 * Downloads the app configuration XML with an HTTP GET, parses it into MOAAppConfigModel entries
 * and passes them to MOAMainPageAction.setAppInfo. execute returns a Boolean, which is true only
 * when parsing yields a non-empty list.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

public class MOALoadAppConfigTask extends BaseTask {

	public MOALoadAppConfigTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		Boolean b = false;
		String xml = HttpUtil.get(MOACommonAction.getAppConfigUrl());
		// A null response skips parsing and the result stays false. A null or empty list also
		// returns false without calling setAppInfo.
		if (xml != null) {
			@SuppressWarnings("unchecked")
			List<MOAAppConfigModel> list = (List<MOAAppConfigModel>) XMLUtil
					.getList(xml, MOAAppConfigModel.class);
			if (list != null && list.size() > 0) {
				MOAMainPageAction.setAppInfo(list);
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}
}
