/*
 * Requests one page of contacts belonging to the current user, filtered by customer guid and
 * contact name, from "Select_Contact". The raw XML response is returned unparsed.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;

public class Select_Contact_Task extends BaseRequestor
{
	
	public String ContactName;
	
	public String CusGuid;
	
	/**
	 * Page index and page size are passed as strings without validation.
	 */
	public String CurrentPageIndex;
	
	public String PageSize;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "Select_Contact";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		// The owner filter always uses the logged-in user's guid.
		webservice.addProperty("BelongUserGuid", MOACommonAction.getUserGuid());
		webservice.addProperty("CusGuid", CusGuid);
		webservice.addProperty("ContactName", ContactName);
		webservice.addProperty("PageIndex", CurrentPageIndex);
		webservice.addProperty("PageSize", PageSize);
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		// The caller must validate and parse this raw response, which may be null.
		return bs;
	}
	
}
