package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * Receiver person; serializable so it can travel inside the target activity model.
 */
public class MoaTransactorModel implements Serializable {
    public String UserGuid;
    public String UserName;


//接收人员
//     参数名	参数说明
//     UserGuid	用户Guid
//     UserName	人员姓名

    public MoaTransactorModel() {
        // Both fields start empty rather than null so display code needs no null checks.
        UserGuid = "";
        UserName = "";
    }
}
