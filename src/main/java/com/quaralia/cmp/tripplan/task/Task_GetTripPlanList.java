/*
 * Fetches the trip plans for dateStr from the SelectBusinessTripPlan web method and returns them
 * as a list of Model_Trip parsed from the Items element.
 */
package com.quaralia.cmp.tripplan.task;

import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.cmp.tripplan.model.Model_Trip;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;

import java.util.List;

public class Task_GetTripPlanList extends BaseRequestor {

	public String dateStr;
	@Override
	public Object execute() {

		String ServerURL = CMPKaoqinAction.getWebserviceUrl();

		String NAMESPACE = "http://tempuri.org/";
		String METHOD = "SelectBusinessTripPlan";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(ServerURL, METHOD,NAMESPACE);
		webservice.addProperty("dt", dateStr);

		String bs = webservice.start();
		if (bs != null) {
			if (bs.contains("<Items>")) {
				List<Model_Trip> list = (List<Model_Trip>) XMLUtil.DomAnalysis(StringHelp.getAttOut(bs, "Items"),Model_Trip.class);
				return list;
			}
					
		}
		// Null covers both a failed call and a reply without an Items element; the list screen
		// then shows nothing.
		return null;
	}

}
