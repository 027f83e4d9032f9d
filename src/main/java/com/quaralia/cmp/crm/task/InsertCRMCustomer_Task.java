/*
 * Creates a customer by sending selected CrmInfoModel fields and the current user's guid to
 * "InsertCRMCustomer". The raw response text is returned unparsed.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;

/**
 * 插入客户信息
 *
 */
public class InsertCRMCustomer_Task extends BaseRequestor
{
	
	/**
	 * Must be non-null before execute; only CusType, CusName, ContactName, MobilePhone, LocusID
	 * and Address are read.
	 */
	public CrmInfoModel model;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "InsertCRMCustomer";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		webservice.addProperty("CusType", model.CusType);
		webservice.addProperty("CusName", model.CusName);
		webservice.addProperty("ContactName", model.ContactName);
		webservice.addProperty("MobilePhone", model.MobilePhone);
		webservice.addProperty("LocusID", model.LocusID);
		// The creator guid comes from the logged-in user rather than from the model.
		webservice.addProperty("CreateUserGuid", MOACommonAction.getUserGuid());
		webservice.addProperty("Address", model.Address);
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		// No validation is done here, so the caller must check whether this is null or an error
		// response.
		return bs;
	}
}
