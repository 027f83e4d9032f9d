/*
 * Collects attendance records for the current user over several days. It calls
 * "GetWorkAttendanceRecord" once per date and appends each day's parsed "dtAttendance" rows to a
 * single list in date-array order.
 */
package com.quaralia.cmp.crm.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.AttendanceRecordModel;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看考勤记录界面，业务逻辑处理类，拼装考勤记录
 * 
 */
public class GetWorkAttendanceRecord_Task extends BaseRequestor
{
	
	// 传入参数为日期数组
	public String[] dates;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "GetWorkAttendanceRecord";
		// The user guid is read once and reused for every date in the loop.
		String userGuid = MOABaseInfo.getUserGuid();
		// 每个日期调用一次webservice，结果拼装在一起；任一次失败则返回null
		List<AttendanceRecordModel> listtemp = new ArrayList<AttendanceRecordModel>();
		// dates must be non-null. An empty array skips the loop and returns an empty list, not
		// null.
		for(int i = 0; i < dates.length; i++)
		{
			// Each date gets its own WebServiceUtilDAL, so properties from one request are never
			// carried into the next.
			WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
			webservice.addProperty("UserGuid", userGuid);
			webservice.addProperty("dt", dates[i]);
			webservice.addProperty("Token", token);
			String bs = webservice.start();
			if(CMP_CRM_Action.validateXML(bs))
			{
				String HandleListXml = StringHelp.getXMLAttOut(bs, "dtAttendance");
				List<AttendanceRecordModel> tempList = XMLUtil.getList(HandleListXml, AttendanceRecordModel.class);
				// Example: with three dates, if the first call succeeds and the second parses to
				// null, the rows already gathered are discarded and the third date is never
				// requested.
				if(tempList == null)
				{
					listtemp = null;
					break;
				}
				else
				{
					listtemp.addAll(tempList);
				}
			}
			else
			{
				listtemp = null;
				break;
			}
		}
		return listtemp;
	}
}
