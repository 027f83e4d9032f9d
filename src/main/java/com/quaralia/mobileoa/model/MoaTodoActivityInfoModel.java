/*
 * Plain public String fields describing one to-do activity, with no logic or defaults.
 */
package com.quaralia.mobileoa.model;

public class MoaTodoActivityInfoModel {
    public String ActivityGuid;
    public String ActivityName;
    public String ActivityDispName;
    public String CanPDFSign;
    public String SplitType;
}
