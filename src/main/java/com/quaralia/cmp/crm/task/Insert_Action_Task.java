/*
 * Creates a CRM action by copying an ActionDetailModel into "InsertAction" web service parameters,
 * adding the current user's guid and token. The raw response text is returned unparsed.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.ActionDetailModel;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;

public class Insert_Action_Task extends BaseRequestor
{
	
	/**
	 * Must be non-null before execute. RowGuid, BelongUserGuid, IsRZ, CusName and
	 * CallContactPerson are never sent, so setting them has no effect on the insert.
	 */
	public ActionDetailModel model;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "InsertAction";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		// Fields are passed straight through, so a null field is forwarded as a null property
		// rather than being replaced by a default.
		webservice.addProperty("ActionType", model.ActionType);
		webservice.addProperty("ActionName", model.ActionName);
		webservice.addProperty("PlanStartTime", model.PlanStartTime);
		webservice.addProperty("PlanFinishTime", model.PlanFinishTime);
		webservice.addProperty("RealStartTime", model.RealStartTime);
		webservice.addProperty("RealFinishTime", model.RealFinishTime);
		webservice.addProperty("RealStartLocation", model.RealStartLocation);
		webservice.addProperty("RealFinishLocation", model.RealFinishLocation);
		webservice.addProperty("CallStartTime", model.CallStartTime);
		webservice.addProperty("CallDuration", model.CallDuration);
		// Server parameter names differ from some model fields: CallPhoneNumber goes as Phone,
		// ContactNames as ContactName. The creator is the current user.
		webservice.addProperty("Phone", model.CallPhoneNumber);
		webservice.addProperty("CallType", model.CallType);
		webservice.addProperty("ContactName", model.ContactNames);
		// The parameter keeps the spelling "Decription", matching the model field, and must stay
		// that way to match the server name.
		webservice.addProperty("Decription", model.Decription);
		webservice.addProperty("CreateUserGuid", MOACommonAction.getUserGuid());
		webservice.addProperty("Action", model.Action);
		webservice.addProperty("ActionSate", model.ActionSate);
		webservice.addProperty("CusGuid", model.CusGuid);
		// ContactGuids is sent as one string; any joining of several guids must be done before
		// this task runs.
		webservice.addProperty("ContactGuids", model.ContactGuids);
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		// The result is unvalidated, so the caller decides whether it signals success.
		return bs;
	}
}
