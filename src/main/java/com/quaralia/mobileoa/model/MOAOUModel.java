/*
 * Plain string record for one department in the directory tree; ParentOUGuid links it to its
 * parent, and the child flags are strings, not booleans.
 */
package com.quaralia.mobileoa.model;

/**
 * MOA通讯录部门实体
 */
public class MOAOUModel {

	public String OUGuid;

	public String OUName;

	public String ParentOUGuid;

	public String HasChildOu;

	public String HasChildUser;

	public String OrderNum;

	public String NamePYShou;

	public String Mark;
}
