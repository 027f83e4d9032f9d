/*
 * Plain holder of budget values, with BudgetDetails kept as one String rather than a list.
 */
package com.quaralia.cmp.workdiary.model;

public class BudgetModel {
	public String BudgetGuid;
	public String GrantGuid;
	public String ProjectGuid;
	public String BudgetDetails;
	public String ProjectName;
	public String BudgetName;

}
