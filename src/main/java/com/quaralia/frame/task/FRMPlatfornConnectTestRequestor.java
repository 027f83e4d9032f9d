/*
 * Calls testConnection on the service endpoint built from testUrl and returns the raw reply
 * unparsed, so the caller decides what counts as reachable. The service path is appended directly
 * after testUrl.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;

public class FRMPlatfornConnectTestRequestor extends BaseRequestor {
	public String testUrl;

	@Override
	public Object execute() {
		String url = String.format("%s/services/MobileOaManageNew?wsdl",
				this.testUrl);
		String namespace = "http://server.service.axis2";
		String method = "testConnection";

		WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
		String bs = ws.start();
		return bs;
	}
}
