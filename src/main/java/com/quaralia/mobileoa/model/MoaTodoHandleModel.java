package com.quaralia.mobileoa.model;

public class MoaTodoHandleModel {
    /**
     * Pending item sent to the client; ClientIdentifier is the guid of the document behind the
     * message.
     */
    public String MessageItemGuid;
    public String ClientIdentifier;
    public String FromDispName;
    public String Title;
    public String GenerateDate;
    public String FileType;
    public String ArchiveNo;
    public String CanHanle;
//    返回给客户端的待办数据结构
//    参数名	参数说明
//    MessageItemGuid	消息的Guid
//    ClientIdentifier	消息对应的文件Guid
//    FromDispName	发起人名称
//    FileType	文件扩展名
//    Title	公文标题
//    GenerateDate	发文日期
//    ArchiveNo	文号
//    CanHanle	是否可以办理
}
