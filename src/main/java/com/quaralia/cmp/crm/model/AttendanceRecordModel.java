/*
 * One attendance entry, built by GetWorkAttendanceRecord_Task from "dtAttendance" XML.
 */
package com.quaralia.cmp.crm.model;

public class AttendanceRecordModel
{
	public String RowGuid;
	
	public String AttendTime;
	
	public String AttendLocation;
}
