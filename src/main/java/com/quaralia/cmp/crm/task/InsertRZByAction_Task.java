package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;

/**
 * Sends the action guid with the current user's guid and reports only success or failure.
 */
public class InsertRZByAction_Task extends BaseRequestor
{
	public String ActionGuid;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "InsertRZByAction";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		webservice.addProperty("ActionGuid", ActionGuid);
		webservice.addProperty("UserGuid", MOACommonAction.getUserGuid());
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		// Yields true on success and null otherwise (the screen treats null as a failure), unlike
		// the insert tasks that return raw response text.
		return CMP_CRM_Action.validateXML(bs) ? true : null;
	}
	
}
