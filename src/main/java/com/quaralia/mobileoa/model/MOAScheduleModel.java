package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 日程
 */
public class MOAScheduleModel implements Serializable {
//    ActivityID	日程标识
//    Subject	主题
//    Location	地点
//    Importance	重要程度
//    ActivityDescription	内容
//    FromDateTime	开始时间 yyyy-MM-dd HH:mm
//    ToDateTime	结束时间 yyyy-MM-dd HH:mm
//    TXMobile	短信提醒号码
//    SendTime	提醒时间
//    IFNotice	是否提醒（1：是）
    public String ActivityID;
    public String Subject;
    public String Location;
    public String Importance;
    public String ActivityDescription;
    /**
     * Both times are text in yyyy-MM-dd HH:mm; minutes are the finest unit, with no seconds.
     */
    public String FromDateTime;
    public String ToDateTime;
    public String TXMobile;
    public String SendTime;
    public String IFNotice;
}
