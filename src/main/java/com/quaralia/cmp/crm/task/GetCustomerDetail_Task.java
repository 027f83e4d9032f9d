/*
 * Fetches the detail of one customer through the "GetCustomerDetail" web service, passing the
 * customer guid and token. If the response validates, the "dtCustomer" block is parsed into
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
 * 客户明细界面业务逻辑处理类
 * 
 */
public class GetCustomerDetail_Task extends BaseRequestor
{
	
	/**
	 * Must be assigned before execute, because it is sent as "CusGuid".
	 */
	public String CusGuid;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "GetCustomerDetail";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		webservice.addProperty("CusGuid", CusGuid);
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		List<CrmInfoModel> list = null;
		// An invalid response leaves list null, and that null is returned as the failure signal.
		if(CMP_CRM_Action.validateXML(bs))
		{
			// The tag "dtCustomer" must match the server's element name, including its lower-case
			// first letter.
			String HandleListXml = StringHelp.getXMLAttOut(bs, "dtCustomer");
			list = XMLUtil.getList(HandleListXml, CrmInfoModel.class);
		}
		return list;
	}
	
}
