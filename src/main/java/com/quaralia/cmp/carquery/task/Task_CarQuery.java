/*
 * Calls the User_SearchCar web service with the keyword and a request token, then parses the reply
 * into Model_CarInfo objects.
 */
package com.quaralia.cmp.carquery.task;

import com.quaralia.cmp.carquery.model.Model_CarInfo;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileoa.action.MOACommonAction;

public class Task_CarQuery extends BaseRequestor {
	public String KeyWord;

	@Override
	public Object execute() {
		// The keyword is filtered first because it is inserted as raw text between KeyWord tags.
		KeyWord = StringHelp.filterXmlString(KeyWord);
		String WSURL = "http://oa.vendor.example/OAWebservice8V2/OAWebService.asmx";
		String namespace = "http://tempuri.org/";
		String validata = MOACommonAction.getMobileOARequestToken();

		String method = "User_SearchCar";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(WSURL, method, namespace);
		String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras><KeyWord>%s</KeyWord></paras>";
		ParasXml = String.format(ParasXml, KeyWord);
		webservice.addProperty("ValidateData", validata);
		webservice.addProperty("ParasXml", ParasXml);

		String bs = webservice.start();

		// A null reply produces a null result, which the activity's handler treats as no data.
		if (bs != null) {
			// Only the UserArea part of the reply is passed to the DOM parser.
			return XMLUtil.DomAnalysis(StringHelp.getAttOut(bs, "UserArea"), Model_CarInfo.class);
		}
		return null;
	}
}
