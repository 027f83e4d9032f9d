/*
 * Holds one car search result: a person's display name, car number and user GUID.
 */
package com.quaralia.cmp.carquery.model;

public class Model_CarInfo {

    /**
     * 人员显示名
     */
    public String DisplayName;
	
    /**
     * 用户车辆号码
     */
    public String CarNumber;
    
    /**
     * 用户Guid
     */
    public String UserGuid;

}
