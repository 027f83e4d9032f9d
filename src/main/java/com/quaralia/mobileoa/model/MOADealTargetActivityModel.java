/*
 * Holds a target activity and its handlers; both strings default to empty rather than null.
 */
package com.quaralia.mobileoa.model;

/**
 * 提交办理时的目标环节及其处理人员，HandlePerson为以分号结尾的人员Guid串
 */
public class MOADealTargetActivityModel {
    public String ActivityGuid = "";
    public String HandlePerson = "";
}
