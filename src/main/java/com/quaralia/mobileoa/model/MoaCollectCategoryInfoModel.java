package com.quaralia.mobileoa.model;

/**
 * Column (category) record returned to the client; ParentCategoryGuid links it to its parent
 * column.
 */
public class MoaCollectCategoryInfoModel {
//        返回给客户端的栏目（列）信息数据结构
//        参数名	参数说明
//        CateGoryGuid	栏目Guid
//        CateGoryName	栏目名称
//        CategoryDes	栏目描述
//        ParentCategoryGuid	父栏目Guid
//        OrderNumber	排序号
    public String CateGoryGuid;
    public String CateGoryName;
    public String CategoryDes;
    public String ParentCategoryGuid;
    public String OrderNumber;
}
