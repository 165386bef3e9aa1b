package com.aliyun.alivclive.room.userlist;

/**
 * 进入直播间的当前用户: the user id and the user description (userDesp) sent with each chat message
 * (Base64 of a JSON with avatar, user_id and nick_name).
 */
public class AlivcUserInfo {

    /** 用户id */
    public String userId;

    /** 用户描述 (Base64 JSON) */
    public String userDesp;
}
