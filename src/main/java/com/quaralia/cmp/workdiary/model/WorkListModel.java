/*
 * Plain holder of one detail row as Strings. Its RZDetailRowGuid field matches the key that
 * GongZuoRZ_DeleteRZDetailTask sends, and flags such as IsExtraWork stay text.
 */
package com.quaralia.cmp.workdiary.model;

public class WorkListModel {
	public String RZDetailRowGuid;
	public String ProjectGuid;
	public String ProjectName;
	public String GZDWorkType;
	public String GZDWorkTypeName;
	public String MissionName;
	public String MissionGuid;
	public String GongZuoSJ;
	public String CompletePercent;
	public String GongZuoNR;
	public String ContentType;
	public String IsPrivateWork;
	public String IsExtraWork;
	public String CheckWorkSJ;
}
