/*
 * Plain holder of a mission's project, name, completion and date values, all kept as Strings.
 */
package com.quaralia.cmp.workdiary.model;

public class MissionInfoModel {

	public String ProjectGuid;
	public String ProjectName;
	public String RowGuid;
	public String MissionName;
	public String CompletePercent;
	public String BeginDate;
	public String FinishDate;
}
