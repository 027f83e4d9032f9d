/*
 * Requests the details of one entry identified by RZRowGuid. It calls operation
 * GongZuoRZ_GetRZDetail with the namespace from params and the CMPKaoqinAction URL, and returns
 * the string from start.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class GongZuoRZ_GetRZDetailTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        final String RZRowGuid = params.get("RZRowGuid").toString();
        final String namespace = params.get("namespace").toString();
        
        final String method = "GongZuoRZ_GetRZDetail";
        // The URL is read again each time execute runs, not kept in a field.
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("RZRowGuid", RZRowGuid);
        String bs = webservice.start();
        return bs;
    }  
}
