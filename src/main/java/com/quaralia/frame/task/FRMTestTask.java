/*
 * Posts a fixed JSON query to a hard-coded list service and writes the reply to the log. The reply
 * is only logged, and execute always returns null.
 */
package com.quaralia.frame.task;

import android.util.Log;

import com.quaralia.frame.core.net.NetUtil;
import com.quaralia.frame.core.task.BaseRequestor;

public class FRMTestTask extends BaseRequestor {

	@Override
	public Object execute() {
		String url = "http://tb.service.example:7009/EpointPhoneTBService/OAWebservice/GetList";

		String body = "{\"ValidateData\":\"\",\"paras\":{\"UserGuid\":\"\",\"DanWeiGuid\":\"\",\"UseType\":\"1059121\",\"KeyWord\":\"\",\"DDLKey\":\"\",\"CurrentPageIndex\":\"\",\"PageSize\":\"\"}}";
		String bs = NetUtil.httpPost(url, body);
		// A null reply from NetUtil.httpPost is logged as the text "time out".
		if (bs == null) {
			bs = "time out";
		}

		Log.i("", bs);
		return null;
	}
}
