package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * One step of a workflow's circulation history; serializable so a list of steps can be passed
 * around whole.
 */
public class MoaFlowInfoModel implements Serializable {
//    返回给客户端的流转信息数据结构
//    参数名	参数说明
//    ActivityName	活动定义名称
//    TransactorName	接收人名称
//    ReceiveDateTime	接收时间
//    OperationName	操作名称
//    HandleDateTime	办理时间
//    HandleUserName	办理人名称
//    Opinion	办理意见

    public String ActivityName;
    public String TransactorName;
    public String ReceiveDateTime;
    public String OperationName;
    public String HandleDateTime;
    public String HandleUserName;
    public String Opinion;
}
