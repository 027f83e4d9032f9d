/*
 * Public-field record for one category, linked to its parent by ParentCateGoryGuid.
 */
package com.quaralia.mobileoa.model;

/**
 * 图文信息栏目，ParentCateGoryGuid为空的是顶级栏目
 */
public class MOAWebInfoCateGoryModel {
    public String CateGoryGuid;
    public String CateGoryName;
    public String ParentCateGoryGuid;
}
