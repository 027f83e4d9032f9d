/*
 * One code item parsed from the server reply, mirroring the code_items columns.
 */
package com.quaralia.cmp.tripplan.model;

public class CodeItemsModel {
	public String ItemValue;
	public String ItemText;
	public String ItemID;
	public String CodeID;
	public String CodeName;
}
