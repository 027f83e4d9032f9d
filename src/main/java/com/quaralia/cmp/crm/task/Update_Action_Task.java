/*
 * Sends an "UpdateAction" web service request built from the fields of an ActionDetailModel plus a
 * request token, and returns the response string unparsed. The URL, namespace and token come from
 * static getters on CMP_CRM_Action. execute reads the public model field, so a caller must assign
 * model before the requestor runs it.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.ActionDetailModel;
import com.quaralia.frame.core.task.BaseRequestor;

public class Update_Action_Task extends BaseRequestor{

	/**
	 * Must be set before execute; it is dereferenced for every property with no null check.
	 */
	public ActionDetailModel model;
	
	@Override
	public Object execute() {
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace =CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "UpdateAction";
		// Some request property names differ from the model fields that feed them: Phone takes
		// CallPhoneNumber, CreateUserGuid takes BelongUserGuid and ContactName takes ContactNames.
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		webservice.addProperty("RowGuid", model.RowGuid);
		webservice.addProperty("ActionType",model.ActionType);
		webservice.addProperty("ActionName", model.ActionName);
		webservice.addProperty("PlanStartTime", model.PlanStartTime);
		webservice.addProperty("PlanFinishTime", model.PlanFinishTime);
		webservice.addProperty("RealStartTime", model.RealStartTime);
		webservice.addProperty("RealFinishTime", model.RealFinishTime);
		webservice.addProperty("RealStartLocation", model.RealStartLocation);
		webservice.addProperty("RealFinishLocation", model.RealFinishLocation);
		webservice.addProperty("CallStartTime", model.CallStartTime);
		webservice.addProperty("CallDuration", model.CallDuration);
		webservice.addProperty("Phone", model.CallPhoneNumber);
		webservice.addProperty("CallType", model.CallType);
		webservice.addProperty("ContactName", model.ContactNames);
		webservice.addProperty("Decription", model.Decription);
		webservice.addProperty("CreateUserGuid", model.BelongUserGuid);
		webservice.addProperty("Action", model.Action);
		webservice.addProperty("ActionSate", model.ActionSate);
		webservice.addProperty("CusGuid", model.CusGuid);
		webservice.addProperty("ContactGuids", model.ContactGuids);
		webservice.addProperty("Token", token);
		// The service reply is passed back as a raw string, leaving parsing to the caller.
		String bs=webservice.start();
		return bs;
	}

}
