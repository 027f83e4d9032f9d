package com.quaralia.cmp.crm.model;

/**
 * All call details are held as plain strings, including duration and time.
 */
public class CallRecordModel
{
	public String name;// 来电人
	
	public String number;// 来电号码
	
	public String type;// 来电类型(打入、打出、未接)
	
	public String duration;// 通话时长
	
	public String time;// 通话时间
}
