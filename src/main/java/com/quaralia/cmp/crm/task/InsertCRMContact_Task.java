/*
 * Creates a contact under a customer by sending selected CrmInfoModel fields, the customer guid
 * and the current user's guid to "InsertCRMContact". The raw response text is returned unparsed
 * for the caller to interpret.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;

/**
 * 插入联系人
 *
 */
public class InsertCRMContact_Task extends BaseRequestor
{
	
	/**
	 * Must be non-null before execute; only its name, sex, telephone and two mobile fields are
	 * read.
	 */
	public CrmInfoModel model;
	
	public String CustomerGuid;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "InsertCRMContact";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		webservice.addProperty("UserName", model.UserName);
		webservice.addProperty("Sex", model.Sex);
		webservice.addProperty("Tel", model.Tel);
		// The creator is always the logged-in user, not a value taken from the model.
		webservice.addProperty("CreateByGuid", MOACommonAction.getUserGuid());
		webservice.addProperty("Mobilephone1", model.Mobilephone1);
		webservice.addProperty("Mobilephone2", model.Mobilephone2);
		webservice.addProperty("CustomerGuid", CustomerGuid);
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		// The response is returned without validation, so it may be null or an error body.
		return bs;
	}
}
