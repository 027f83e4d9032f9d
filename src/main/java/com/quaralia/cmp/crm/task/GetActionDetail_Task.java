/*
 * Fetches the detail of one CRM action by calling the "GetActionDetail" web service with the
 * action guid and the current token. It then extracts the "DtAction" block from the response and
 * parses it into ActionDetailModel objects.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.ActionDetailModel;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.List;

public class GetActionDetail_Task extends BaseRequestor
{
	
	/**
	 * Must be set before execute runs, because it is sent as the "ActionGuid" parameter.
	 */
	public String actionGuid;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "GetActionDetail";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		webservice.addProperty("ActionGuid", actionGuid);
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		List<ActionDetailModel> list = null;
		// A response that fails validation leaves list null, so callers get null rather than an
		// empty list.
		if(CMP_CRM_Action.validateXML(bs))
		{
			// The tag name "DtAction" is capitalised, unlike the lower-case "dtContact" and
			// "dtCustomer" used by the sibling detail tasks.
			String HandleListXml = StringHelp.getXMLAttOut(bs, "DtAction");
			list = XMLUtil.getList(HandleListXml, ActionDetailModel.class);
		}
		return list;
	}
	
}
