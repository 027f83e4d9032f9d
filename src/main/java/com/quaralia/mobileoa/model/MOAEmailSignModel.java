package com.quaralia.mobileoa.model;

/**
 * 邮件签收信息
 */
public class MOAEmailSignModel {
//    返回给客户端的签收信息数据结构
//    UserGuid	收件人Guid
//    DisplayName	收件人姓名
//    IsSign	是否已签收（1：是）
//    SignDate	签收时间
    public String UserGuid;
    public String DisplayName;
    /**
     * Compare with "1"; any other value, null included, reads as not signed.
     */
    public String IsSign;
    public String SignDate;
    /** 列表中是否选中（1：选中），用于收回 */
    public String isSelected = "0";
}
