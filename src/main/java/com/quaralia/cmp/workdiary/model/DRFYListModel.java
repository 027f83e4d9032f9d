/*
 * Plain holder of one expense row as public String fields. Amounts and KMnum are kept as text
 * here, while GongZuoRZ_AddBaoxiaoDetail_OtherTask parses KMnum to an int before sending it.
 */
package com.quaralia.cmp.workdiary.model;

public class DRFYListModel {

	public String FYRowGuid;
	public String BXMoney;
	public String BXType;
	public String FaShengDi;
	public String UserName;
	public String OUName;
	public String BXTypeCode;
	public String BXTime;
	public String KMnum;
	public String BudgetGuid;
	public String BudgetDetailGuid;
	public String BudgetName;
	public String BudgetGrantGuid;
	public String BudgetProjectGuid;
	public String Remarks;
	public String FaShengDiCode;
}
