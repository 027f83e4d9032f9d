/*
 * Saves an entry by sending nine values from params, plus the namespace, to operation
 * GongZuoRZ_RZSubmit_Save at the CMPKaoqinAction URL. Each value is read with toString, so every
 * value reaches the service as text. The string returned by start is handed back to the caller.
 * params must hold every key read below before execute runs.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class GongZuoRZ_RZSaveTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        // Ten keys are required; if any one is absent, NullPointerException is thrown here, before
        // a WebServiceUtilDAL exists, so nothing is sent.
        final String RZRowGuid = params.get("RZRowGuid").toString();
        final String UserName = params.get("UserName").toString();
        final String UserGuid = params.get("UserGuid").toString();
        final String RZDate = params.get("RZDate").toString();
        final String StartWorkTime = params.get("StartWorkTime").toString();
        final String EndWorkTime = params.get("EndWorkTime").toString();
        // IsAddXinDeToBlog is also passed as text; for example, a Boolean true becomes "true".
        final String IsAddXinDeToBlog = params.get("IsAddXinDeToBlog").toString();
        final String Experience = params.get("Experience").toString();
        final String BlogTitle = params.get("BlogTitle").toString();
        final String namespace = params.get("namespace").toString();
        
        final String method = "GongZuoRZ_RZSubmit_Save";
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("RZRowGuid", RZRowGuid);
        webservice.addProperty("UserName", UserName);
        webservice.addProperty("UserGuid", UserGuid);
        webservice.addProperty("RZDate", RZDate);
        webservice.addProperty("StartWorkTime", StartWorkTime);
        webservice.addProperty("EndWorkTime", EndWorkTime);
        webservice.addProperty("IsAddXinDeToBlog", IsAddXinDeToBlog);
        webservice.addProperty("Experience", Experience);
        webservice.addProperty("BlogTitle", BlogTitle);
        String bs = webservice.start();
        return bs;
    }  
}
