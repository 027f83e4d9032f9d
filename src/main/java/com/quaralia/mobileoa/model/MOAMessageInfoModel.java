package com.quaralia.mobileoa.model;

/**
 * 系统提醒（邮件反馈）消息
 */
public class MOAMessageInfoModel {
//    InfoGuid	消息Guid
//    MailGuid	所反馈的邮件Guid
//    Subject	邮件主题
//    Content	反馈内容
//    DisplayName	反馈人
//    FeedBackTime	反馈时间
    public String InfoGuid;
    /**
     * Points to the mail the feedback answers, not to this message itself.
     */
    public String MailGuid;
    public String Subject;
    public String Content;
    public String DisplayName;
    public String FeedBackTime;
}
