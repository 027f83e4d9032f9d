/*
 * Plain holder of a day's log values and of checker summary counts. The counts are Strings, so any
 * arithmetic needs parsing first, and the two list fields hold text, not collections.
 */
package com.quaralia.cmp.workdiary.model;

public class WorkLogModel {

	public String Flag;
	public String RZGuid;
	public String RZDate;
	public String RZPerson;
	public String CheckStatus;
	public String RZStatus;
	public String RZPSDate;
	public String IsCheck;
	public String RZRowGuid;
	public String UserName;
	public String UserGuid;
	public String UnCheckUserCount;// 未审核人员数量
	public String UnAddUserCount; // 未添加人员数量
	public String BuTianUserCount;// 补填人员数量（打回人员数量）
	public String CheckUserCount;// 已审核人员数量
	public String CheckUserList;// 已审核工作日志数据
	public String UnCheckUserList;// 未审核工作日志数据

}
