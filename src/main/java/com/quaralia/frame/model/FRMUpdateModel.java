/*
 * Holds an update notice as public String fields, with no behavior of its own.
 */
package com.quaralia.frame.model;

public class FRMUpdateModel {
    public String version;
    public String updateinfo;
    public String updateurl;
    public String updatetitle;
    public String updatetime;
    public String confirmtitle;
    public String must;
}
