/*
 * Plain holder of one attendance record, with every value, including the time, kept as a String.
 */
package com.quaralia.cmp.workdiary.model;

public class KaoqingListModel {
	public String AttendTime;
	public String SourceType;
	public String AttendLocation;
}
