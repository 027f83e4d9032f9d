package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 邮件详情，写邮件时作为回复的原邮件传入（发件人成为收件人）
 */
public class MOAEmailDetailModel implements Serializable {
//    返回给客户端的邮件详情数据结构
//    MailGuid	邮件Guid
//    Subject	主题
//    MailContent	正文
//    FROMDISPNAME	发件人姓名
//    FromUserGuid	发件人Guid
//    SendDate	发送时间
//    ToDisplayNameList	收件人姓名，以;分隔
//    NeedTaskMonitor	是否已转为任务（1：是）
    public String MailGuid;
    public String Subject;
    public String MailContent;
    public String FROMDISPNAME;
    public String FromUserGuid;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    public String SendDate;
    /**
     * One string, not a list: three recipients read as "A;B;C".
     */
    public String ToDisplayNameList;
    public String NeedTaskMonitor;
}
