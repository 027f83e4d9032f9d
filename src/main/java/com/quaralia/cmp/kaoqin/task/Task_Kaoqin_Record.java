/*
 * Fetches the current user's attendance records for the day held in date by calling
 * GetWorkAttendanceRecord with the user GUID, date and token. A reply that is empty or contains
 * <Record> is parsed into Model_KaoQinRecord objects. A null or any other reply yields a new empty
 * list instead.
 */
package com.quaralia.cmp.kaoqin.task;

import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.ArrayList;
import java.util.List;

public class Task_Kaoqin_Record extends BaseRequestor {
	public String date;

	@SuppressWarnings("unchecked")
	@Override
	public Object execute() {
		String url = CMPKaoqinAction.getWebserviceUrl();
		String method = "GetWorkAttendanceRecord";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method,
				"http://tempuri.org/");
		webservice.addProperty("UserGuid", MOABaseInfo.getUserGuid());
		webservice.addProperty("dt", date);
		webservice.addProperty("Token", CMPKaoqinAction.getToken());

		String bs = webservice.start();

		boolean isinvokeNormal = false;
		// 如果获得的数据中包含<Record>，或为""，则是正常的
		if (bs != null && (bs.equals("") || bs.contains("<Record>"))) {
			isinvokeNormal = true;
		}
		// Wrapping the reply in <root> gives its sibling <Record> elements one parent to parse; an
		// empty reply becomes "<root></root>", which is why "" counts as a normal answer above.
		return isinvokeNormal ? (List<Model_KaoQinRecord>) XMLUtil.getList(
				"<root>" + bs + "</root>", Model_KaoQinRecord.class)
				: new ArrayList<Model_KaoQinRecord>();
	}
}
