/*
 * Holds one attendance record's time and location as strings for the record list.
 */
package com.quaralia.cmp.kaoqin.model;

public class Model_KaoQinRecord {
    public String AttendLocation;
    public String AttendTime;
}
