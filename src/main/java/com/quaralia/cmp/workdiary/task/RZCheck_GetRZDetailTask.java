/*
 * Looks up one entry's details for a given user and date. It sends RZRowGuid, UserGuid and RZDate
 * to operation GetInfoDetailByUserGuid_RZRowGuid at the CMPKaoqinAction URL and returns the reply
 * string.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class RZCheck_GetRZDetailTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        final String RZRowGuid = params.get("RZRowGuid").toString();
        final String UserGuid = params.get("UserGuid").toString();
        final String RZDate = params.get("RZDate").toString();
        final String namespace = params.get("namespace").toString();
        
        // The operation name follows a different pattern from the GongZuoRZ_ calls, so it cannot
        // be derived from the class name.
        final String method = "GetInfoDetailByUserGuid_RZRowGuid";
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("RZRowGuid", RZRowGuid);
        webservice.addProperty("UserGuid", UserGuid);
        webservice.addProperty("RZDate", RZDate);
        
        String bs = webservice.start();
        return bs;
    }  
}
