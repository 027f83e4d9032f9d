/*
 * Requests mission info for one user. execute sends UserGuid under operation
 * GongZuoRZ_GetMissionInfo, using the namespace from params and the URL from CMPKaoqinAction, and
 * returns the reply string.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class GongZuoRZ_GetMissionInfoTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        // Both keys must be present in params; a null value throws NullPointerException on
        // toString.
        final String UserGuid = params.get("UserGuid").toString();
        final String namespace = params.get("namespace").toString();
        
        final String method = "GongZuoRZ_GetMissionInfo";
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("UserGuid", UserGuid);
        String bs = webservice.start();
        return bs;
    }  
}
