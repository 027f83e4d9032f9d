/*
 * Submits a new business trip plan to the AddBusinessTripPlan web method and reports the outcome
 * as a BSResultModel. Callers fill the public fields before start(). execute adds the signed-in
 * user's display name, user GUID and OU GUID from MOABaseInfo.
 */
package com.quaralia.cmp.tripplan.task;

import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.cmp.tripplan.model.BSResultModel;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

public class Task_AddTripPlan extends BaseRequestor {
	public String StartTime,EndTimte,WorkContent,AddPlanTime,Address,StartTimeHour,EndTimeHour,
	IsSelfBTraveling,IsUseCar,Area,TripPartners,TripPartnersGuid;

	@Override
	public Object execute() {
		String ServerURL = CMPKaoqinAction.getWebserviceUrl();

		String NAMESPACE = "http://tempuri.org/";
		String METHOD = "AddBusinessTripPlan";

		WebServiceUtilDAL webservice = new WebServiceUtilDAL(ServerURL, METHOD,NAMESPACE);
		webservice.addProperty("StartTime", StartTime);
		webservice.addProperty("EndTimte", EndTimte);
		// Only the free-text content and the display name pass through StringHelp.XMLSwitched
		// before sending.
		webservice.addProperty("WorkContent", StringHelp.XMLSwitched(WorkContent));
		webservice.addProperty("AddPlanTime", AddPlanTime);
		webservice.addProperty("dispName", StringHelp.XMLSwitched(MOABaseInfo.getUserDisplayName()));
		webservice.addProperty("UserGuid", MOABaseInfo.getUserGuid());
		webservice.addProperty("Address", Address);
		webservice.addProperty("StartTimeHour", StartTimeHour);
		webservice.addProperty("EndTimeHour", EndTimeHour);
		// IsLate and RowGuid are always sent empty.
		webservice.addProperty("IsLate", "");
		webservice.addProperty("IsSelfBTraveling", IsSelfBTraveling);
		webservice.addProperty("IsUseCar", IsUseCar);
		webservice.addProperty("OuGuid", MOABaseInfo.getOUGuid());
		webservice.addProperty("Area", Area);
		webservice.addProperty("TripPartners", TripPartners);
		webservice.addProperty("TripPartnersGuid", TripPartnersGuid);
		webservice.addProperty("RowGuid", "");
		BSResultModel model;
		String bs = webservice.start();
		if (bs != null) {
			// A Result attribute of true means success with an empty message; any other value
			// returns the server's Alert text as the message.
			if (StringHelp.getXMLAtt(bs, "Result").equals("true")) {
				model=new BSResultModel(true, "");
			}else{
				String alertString=StringHelp.getXMLAtt(bs,"Alert");
				model=new BSResultModel(false, alertString);
			}
		}else{
			//链接服务器失败
			model=new BSResultModel(false, "添加失败");
			// No reply at all gives a fixed failure message instead of server text.
			return model;
		}
		return model;
	}
	
	
}
