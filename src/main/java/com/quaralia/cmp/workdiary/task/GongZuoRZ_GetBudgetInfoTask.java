/*
 * Requests budget info for one user. execute takes UserGuid and namespace from params, calls
 * GongZuoRZ_GetBudgetInfo at the CMPKaoqinAction URL with UserGuid as its only property, and
 * returns the string that start gives back.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class GongZuoRZ_GetBudgetInfoTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        // Values that are not strings pass through toString, so a number 7 is sent as "7".
        final String UserGuid = params.get("UserGuid").toString();
        final String namespace = params.get("namespace").toString();
        
        final String method = "GongZuoRZ_GetBudgetInfo";
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("UserGuid", UserGuid);
        String bs = webservice.start();
        return bs;
    }  
}
