/*
 * Updates one record by sending eleven values from params to operation
 * GongZuoRZ_UpdateBaoxiaoDetail at the CMPKaoqinAction URL, with the namespace from params. Every
 * value goes as a string except KMnum, which is parsed to an int first. start sends the call, and
 * its string result is returned.
 */
package com.quaralia.cmp.workdiary.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.Map;

public class GongZuoRZ_UpdateBaoxiaoDetailTask extends BaseRequestor
{
    
    public Map<String, Object> params;
    
    @Override
    public Object execute() {
        final String FYRowGuid = params.get("FYRowGuid").toString();
        final String FaShengDi = params.get("FaShengDi").toString();
        final String BXType = params.get("BXType").toString();
        // BXMoney stays text, so a value such as "12.50" is sent as written, with no numeric
        // check.
        final String BXMoney = params.get("BXMoney").toString();
        // Integer.parseInt accepts only whole numbers: "35" gives 35, while "35.5" or an empty
        // value throws NumberFormatException and no call is made.
        final int KMnum = Integer.parseInt(params.get("KMnum").toString());
        final String Remarks = params.get("Remarks").toString();
        final String BudgetGuid = params.get("BudgetGuid").toString();
        final String BudgetDetailGuid = params.get("BudgetDetailGuid").toString();
        final String BudgetName = params.get("BudgetName").toString();
        final String BudgetGrantGuid = params.get("BudgetGrantGuid").toString();
        final String BudgetProjectGuid = params.get("BudgetProjectGuid").toString();
        final String namespace = params.get("namespace").toString();
        
        final String method = "GongZuoRZ_UpdateBaoxiaoDetail";
        final String url = CMPKaoqinAction.getWebserviceUrl();
        
        
        WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
        webservice.addProperty("FYRowGuid", FYRowGuid);  
        webservice.addProperty("FaShengDi", FaShengDi);  
        webservice.addProperty("BXType", BXType);  
        webservice.addProperty("BXMoney", BXMoney);  
        // This is the only property in these tasks added as an int instead of a String.
        webservice.addProperty("KMnum", KMnum); 
        webservice.addProperty("Remarks", Remarks);  
        webservice.addProperty("BudgetGuid", BudgetGuid);  
        webservice.addProperty("BudgetDetailGuid", BudgetDetailGuid);  
        webservice.addProperty("BudgetName", BudgetName);  
        webservice.addProperty("BudgetGrantGuid", BudgetGrantGuid);  
        webservice.addProperty("BudgetProjectGuid", BudgetProjectGuid);    
        String bs = webservice.start();
        return bs;
    }  
}
