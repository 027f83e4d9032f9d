package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * Favorite list entry sent to the client; serializable so it can be passed between screens.
 */
public class MoaFavMoedl implements Serializable {
//        返回给客户端收藏列表数据结构
//        参数名	参数说明
//        FavName	收藏名称
//        FavType	收藏类型
//        RelationGuid	关系Guid
//        CreatDate	关系创建日期
    public String FavName;
    public String FavType;
    public String RelationGuid;
    public String CreatDate;
    public String FavUrl;

    public MoaFavMoedl() {
        // FavUrl starts as an empty string rather than null so callers can use it without a null
        // check.
        FavUrl = "";
    }
}
