/*
 * String-only record shared by customer and contact screens. The detail tasks fill lists of it
 * from XML. The insert tasks read only the fields they need as web service parameters and ignore
 * the rest.
 */
package com.quaralia.cmp.crm.model;

public class CrmInfoModel
{
	public String RowGuid;
	
	public String Customer;
	
	public String ActionType;
	
	public String ActionName;
	
	public String PlanStartTime;
	
	public String PlanFinishTime;
	
	public String ActionSate;
	
	public String IsRZ;
	
	public String UserName;
	
	public String Sex;
	
	public String Tel;
	
	public String Mobilephone1;
	
	public String Mobilephone2;
	
	public String LocusID;
	
	public String CusName;
	
	public String CusType;
	
	public String ContactName;
	
	public String MobilePhone;
	
	public String Address;
}
