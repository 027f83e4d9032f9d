package com.quaralia.mobileoa.model;

public class MoaNetDiskFolderInfoModel {

    /**
     * Net disk folder record; HasChildFolder tells the client whether the folder can be expanded
     * further.
     */
    public String FolderID;
    public String FolderName;
    public String HasChildFolder;

//    返回给客户端的网盘内文件夹信息数据结构
//    参数名	参数说明
//    FolderID	网盘内文件夹的标识
//    FolderName	网盘内文件夹的名称
//    HasChildFolder	网盘内文件夹是否有子文件夹
}
