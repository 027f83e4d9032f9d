/*
 * Plain holder of budget detail values as public String fields, each null until assigned.
 */
package com.quaralia.cmp.workdiary.model;

public class BudgetDetailModel {
	public String BudgetDetailGuid;
	public String BudgetGuid;
	public String CostName;
	public String GrantGuid;
	public String ProjectGuid;
	public String ProjectName;
	public String BudgetName;
}
