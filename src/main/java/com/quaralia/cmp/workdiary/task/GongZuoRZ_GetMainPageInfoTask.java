/*
 * Requests main-page info for a user over a date range. UserGuid, StartDate and EndDate are copied
 * from params as strings and added as properties of a GongZuoRZ_GetMainPageInfo call. The string
 * returned by start is passed back unchanged.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class GongZuoRZ_GetMainPageInfoTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        final String UserGuid = params.get("UserGuid").toString();
        // The dates are sent as whatever text toString yields; nothing here checks their format or
        // whether StartDate comes before EndDate.
        final String StartDate = params.get("StartDate").toString();
        final String EndDate = params.get("EndDate").toString();
        final String namespace = params.get("namespace").toString();
        
        final String method = "GongZuoRZ_GetMainPageInfo";
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("UserGuid", UserGuid);
        webservice.addProperty("StartDate", StartDate);
        webservice.addProperty("EndDate", EndDate);
        String bs = webservice.start();
        return bs;
    }  
}
