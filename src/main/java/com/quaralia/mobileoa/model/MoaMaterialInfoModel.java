package com.quaralia.mobileoa.model;

/**
 * Attachment (material) record; isBigFile and AttachLength are kept as strings exactly as the
 * server sends them.
 */
public class MoaMaterialInfoModel {
//    返回给客户端的材料信息数据结构
//    参数名	参数说明
//    MaterialInstanceGuid	材料实例的Guid
//    MaterialType	材料实例的类型
//    MaterialInstanceName	材料实例的名称
//    isBigFile	是否是大文件
//    DownLoadUrl	材料实例的下载地址
//    AttachLength	文件大小

    public String MaterialInstanceGuid;
    public String MaterialType;
    public String MaterialInstanceName;
    public String isBigFile;
    public String DownLoadUrl;
    public String AttachLength;
}
