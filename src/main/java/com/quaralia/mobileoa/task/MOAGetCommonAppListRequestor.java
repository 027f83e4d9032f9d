/*
 * Fetches the common-app XML with HttpUtil.get and maps it to MOACommonAppModel items through
 * XMLUtil.getList.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileoa.action.MOAGetCommonAppAction;
import com.quaralia.mobileoa.model.MOACommonAppModel;

/**
 * 获取常用应用列表（平台上的xml，每项name、url、icon），失败返回null
 */
public class MOAGetCommonAppListRequestor extends BaseRequestor {

	@Override
	public Object execute() {
		String xml = HttpUtil.get(MOAGetCommonAppAction.getCommonAppListUrl());
		// A null response short-circuits to null, so callers must treat null as a failure, not as
		// an empty list.
		return xml == null ? null : XMLUtil.getList(xml, MOACommonAppModel.class);
	}
}
