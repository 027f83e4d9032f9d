/*
 * Fetches the detail of one contact through the "GetContactDetail" web service, passing the
 * contact guid and token. If the response validates, the "dtContact" block is parsed into
 * CrmInfoModel objects; otherwise the result is null.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.List;

/**
 * 联系人明细界面业务逻辑处理类
 * 
 */
public class GetContactsDetail_Task extends BaseRequestor
{
	
	/**
	 * Must be assigned before execute, because it is sent as "ContactGuid".
	 */
	public String ContactGuid;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "GetContactDetail";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		webservice.addProperty("ContactGuid", ContactGuid);
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		List<CrmInfoModel> list = null;
		// Null is returned for an invalid response, so callers must treat null as failure,
		// distinct from an empty list.
		if(CMP_CRM_Action.validateXML(bs))
		{
			// The lower-case tag "dtContact" must match the server's table name exactly.
			String HandleListXml = StringHelp.getXMLAttOut(bs, "dtContact");
			list = XMLUtil.getList(HandleListXml, CrmInfoModel.class);
		}
		return list;
	}
}
