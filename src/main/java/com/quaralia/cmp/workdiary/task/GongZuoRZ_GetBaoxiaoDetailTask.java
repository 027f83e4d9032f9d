/*
 * Fetches one record's details from the web service. execute reads RZRowGuid and namespace from
 * params, sends them as operation GongZuoRZ_GetBaoxiaoDetail to the URL from CMPKaoqinAction, and
 * returns the reply string. params must be set before execute runs.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class GongZuoRZ_GetBaoxiaoDetailTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        // A missing key makes get return null, so toString throws NullPointerException before any
        // request is built.
        final String RZRowGuid = params.get("RZRowGuid").toString();
        final String namespace = params.get("namespace").toString();
        
        final String method = "GongZuoRZ_GetBaoxiaoDetail";
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("RZRowGuid", RZRowGuid);
        String bs = webservice.start();
        return bs;
    }  
}
