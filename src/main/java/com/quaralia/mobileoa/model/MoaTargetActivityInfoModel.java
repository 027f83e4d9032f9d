package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * Target activity choice for an operation; TransactorAllowMaxCount arrives as text and caps how
 * many receivers can be picked.
 */
public class MoaTargetActivityInfoModel implements Serializable {
    public String ActivityGuid;
    public String ActivityName;
    public String Is_ShowSelectUser;
    public String Is_TargetTransactor_Editable;
    public String TransactorAllowMaxCount;
    /**
     * Despite the List names, both fields hold a single transactor object.
     */
    public MoaTransactorModel DefaultTransactorList;
    public MoaTransactorModel TransactorFilterList;
//    目标可选环节信息

//    参数名	参数说明
//    ActivityGuid	活动定义Guid
//    ActivityName	活动定义名称
//    Is_ShowSelectUser	是否显示选人
//    Is_TargetTransactor_Editable	目标接收人是否可编辑
//    TransactorAllowMaxCount	接收人最大数量
//    DefaultTransactorList	默认转到人员
//    TransactorFilterList	可选接收人员
}
