/*
 * Fetches the update descriptor from the URL that FRMUpdateAction supplies and copies its version,
 * titles, time, must flag, download URL and notes into an FRMUpdateModel. It returns null instead
 * of a model when the fetch yields nothing or the version is empty.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.model.FRMUpdateModel;

public class FRMUpdateRequestor extends BaseRequestor{
	
	@Override
	public Object execute() {
		String url=FRMUpdateAction.getUpdateUrl();
		String bs = HttpUtil.get(url);
		FRMUpdateModel entity = null;
		if (bs == null) {
			entity = null;
		} else {
			entity = new FRMUpdateModel();
			entity.version = StringHelp.getXMLAtt(bs, "version");
			entity.updatetitle = StringHelp.getXMLAtt(bs, "updatetitle");
			entity.confirmtitle = StringHelp.getXMLAtt(bs, "confirmtitle");
			entity.updatetime = StringHelp.getXMLAtt(bs, "updatetime");
			entity.must = StringHelp.getXMLAtt(bs, "must");
			entity.updateurl = StringHelp.getXMLAtt(bs, "updateurl");
			entity.updateinfo = StringHelp.getXMLAtt(bs, "updateinfo");
			// An empty version marks the reply as unusable, so a model that is returned always has
			// a non-empty version.
			if (entity.version.equals("")) {
				entity = null;
			}
		}
		return entity;
	}
}
