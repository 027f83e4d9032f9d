/*
 * One trip plan record parsed from the server's Items reply, shown as one list row.
 */
package com.quaralia.cmp.tripplan.model;

public class Model_Trip {
	public String AreaCode;
	public String UserName;
	public String WorkContent;
	public String DateTime;
	public String OUGuid;
	public String UserGuid;
	public String OUName;
	public String Area;
}
