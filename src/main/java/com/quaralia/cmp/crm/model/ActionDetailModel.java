/*
 * Serializable holder for one CRM action, with every value kept as a string. GetActionDetail_Task
 * builds lists of it from the "DtAction" XML. Insert_Action_Task sends most of its fields as web
 * service parameters.
 */
package com.quaralia.cmp.crm.model;

import java.io.Serializable;

public class ActionDetailModel implements Serializable
{
	public String RowGuid;
	public String ActionType;
	public String ActionName;
	public String PlanStartTime;
	public String PlanFinishTime;
	public String RealStartTime;
	public String RealFinishTime;
	public String RealStartLocation;
	public String RealFinishLocation;
	public String CallStartTime;
	public String CallDuration;
	/**
	 * Insert_Action_Task sends this value under the parameter name "Phone".
	 */
	public String CallPhoneNumber;
	public String CallType;
	public String ContactGuids;
	/**
	 * Insert_Action_Task sends this value under the singular parameter name "ContactName".
	 */
	public String ContactNames;
	public String Decription;
	public String BelongUserGuid;
	public String Action;
	public String ActionSate;
	public String IsRZ;
	public String CusGuid;
	public String CusName;
	public String CallContactPerson;
}
