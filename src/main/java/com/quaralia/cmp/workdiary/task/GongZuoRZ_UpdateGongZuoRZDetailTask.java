/*
 * Updates one detail line of an entry. Fourteen values are read from params and added as
 * properties of a GongZuoRZ_UpdateRZDetail call at the CMPKaoqinAction URL, with the namespace
 * from params, and the string from start is returned directly. Every value, CompletePercent
 * included, is sent as the text produced by toString.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class GongZuoRZ_UpdateGongZuoRZDetailTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        // All fifteen keys, namespace included, must be present; any missing one throws
        // NullPointerException before the request object is created, so no partial call is sent.
        final String RZDetailRowGuid = params.get("RZDetailRowGuid").toString();
        final String ContentType = params.get("ContentType").toString();
        final String GZDWorkType = params.get("GZDWorkType").toString();
        final String ProjectGuid = params.get("ProjectGuid").toString();
        final String XiangMuMC = params.get("XiangMuMC").toString();
        final String MissionGuid = params.get("MissionGuid").toString();
        final String MissionName = params.get("MissionName").toString();
        final String GongZuoSJ = params.get("GongZuoSJ").toString();
        final String ExtraWorkSJ = params.get("ExtraWorkSJ").toString();
        // CompletePercent is not parsed or range-checked here; a value such as 150 or "abc"
        // reaches the service unchanged as text.
        final String CompletePercent = params.get("CompletePercent").toString();
        final String IsPrivateWork = params.get("IsPrivateWork").toString();
        final String GongZuoNR = params.get("GongZuoNR").toString();
        final String UserGuid = params.get("UserGuid").toString();
        final String UserName = params.get("UserName").toString();
        final String namespace = params.get("namespace").toString();
        
        final String method = "GongZuoRZ_UpdateRZDetail";
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("RZDetailRowGuid", RZDetailRowGuid);  
        webservice.addProperty("ContentType", ContentType);  
        webservice.addProperty("GZDWorkType", GZDWorkType);  
        webservice.addProperty("ProjectGuid", ProjectGuid);  
        webservice.addProperty("XiangMuMC", XiangMuMC);  
        webservice.addProperty("MissionGuid", MissionGuid);  
        webservice.addProperty("MissionName", MissionName); 
        webservice.addProperty("GongZuoSJ", GongZuoSJ);  
        webservice.addProperty("ExtraWorkSJ", ExtraWorkSJ);  
        webservice.addProperty("CompletePercent", CompletePercent);  
        webservice.addProperty("IsPrivateWork", IsPrivateWork);  
        webservice.addProperty("GongZuoNR", GongZuoNR);  
        webservice.addProperty("UserGuid", UserGuid);  
        webservice.addProperty("UserName", UserName);    
        // Unlike the other tasks, the result of start is returned without a local variable; the
        // behaviour is the same.
        return webservice.start();
    } 

}
