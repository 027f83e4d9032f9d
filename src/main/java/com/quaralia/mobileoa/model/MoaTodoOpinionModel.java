package com.quaralia.mobileoa.model;

public class MoaTodoOpinionModel {
    /**
     * Single opinion text entry offered to the client.
     */
    public String OpinionText;
//    返回给客户端的意见数据结构
//    参数名	参数说明
//    OpinionText	意见内容
}
