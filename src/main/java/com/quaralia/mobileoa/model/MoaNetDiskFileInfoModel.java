package com.quaralia.mobileoa.model;

/**
 * File entry inside a net disk folder; IsFolder, CanDel and isBigFile are string flags, not
 * booleans.
 */
public class MoaNetDiskFileInfoModel {
//    返回给客户端的网盘内文件信息数据结构
//    参数名	参数说明
//    Guid	网盘文件夹内文件的Guid
//    Name	网盘文件夹内文件的名称
//    IsFolder	是否为文件夹
//    DownLoadUrl	文件的下载地址
//    UpLoadDate	上传时间
//    CanDel	是否可以被删除
//    FileLength	文件长度
//    isBigFile	是否是大文件

    public String Guid;
    public String Name;
    public String IsFolder;
    public String DownLoadUrl;
    public String UpLoadDate;

    public String CanDel;
    public String FileLength;
    public String isBigFile;
}
