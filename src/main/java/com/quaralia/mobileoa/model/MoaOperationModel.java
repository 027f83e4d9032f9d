package com.quaralia.mobileoa.model;

import java.io.Serializable;
import java.util.List;

/**
 * One operation a user may take on a pending item, with its allowed target activities and default
 * opinion.
 */
public class MoaOperationModel implements Serializable {
//    返回给客户端的操作信息数据结构
//    参数名	参数说明
//    OperationGuid	操作项Guid
//    OperationType	操作项类型
//    Is_RequireOpinion	意见必填
//    OperationName	操作项名称
//    Is_ShowOperationPage	显示操作界面
//    IsSongPY	是否需要批阅（送批）
//    PYNeedUsers	需要的批阅人员
//    DefaultOpinion	默认意见
//    TargetActivityList	目标可选环节列表
    public String OperationGuid;
    public String OperationType;
    public String Is_RequireOpinion;
    public String OperationName;
    public String Is_ShowOperationPage;
    public String IsSongPY;
    public String PYNeedUsers;
    public String DefaultOpinion;
    /**
     * Each entry describes an activity the operation can send to, together with the people who can
     * receive it.
     */
    public List<MoaTargetActivityInfoModel> TargetActivityList;
}
