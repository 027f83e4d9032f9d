/*
 * Fetches one vehicle-use request from the OA web service. execute builds a gb2312 XML parameter
 * block holding the user id and messageItemguid. It sends that block to the Vehicle_GetInfo
 * method, with the token as ValidateData, and returns the raw response string, which the activity
 * parses field by field.
 */
package com.quaralia.cmp.busapply;

import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseTask;

/***
 * 根据事项ID获取用车申请信息
 *
 */
public class Task_BusApply_getInfo extends BaseTask {

    /**
     * Must be set before start(); it becomes the MessageItemGuid element of the parameters.
     */
    public String messageItemguid;


    public Task_BusApply_getInfo(int taskid, BaseTaskCallBack cb) {
        super(taskid, cb);

    }

    @Override
    public Object execute() {
        // WebService对应的URL
        String url = "http://oa.service.example/OAWebservice_GXH/OAWebService.asmx";
        //Webservice中需要的类和方法
        String method = "Vehicle_GetInfo";
        //token验证
        String token = CMPZeroReportAction.getToken();
        //获取命名空间
        String namespace = CMPZeroReportAction.getEpointZeroReportWebserviceNameSpace();
        //获取用户id
        String UserGuid = CMPZeroReportAction.getEpointZeroReportUserGuid();
        //传入的单据id
        String MessageItemGuid = messageItemguid;

        WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
        String ParasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras>" +
                "<UserGuid>%s</UserGuid>" +
                "<MessageItemGuid>%s</MessageItemGuid>" +
                "</paras>";
        // The two %s markers are filled in order: UserGuid first, then MessageItemGuid.
        ParasXml = String.format(ParasXml, UserGuid, MessageItemGuid);

        ws.addProperty("ValidateData", token);
        ws.addProperty("ParasXml", ParasXml);
        String bs = ws.start();

        return bs;
    }


}
