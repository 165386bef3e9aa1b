/*
 * Serializable holder with one read-only UserModel, which stays null unless deserialization fills
 * it.
 */
package com.calverio.life.bean;

import com.calverio.life.model.UserModel;

import java.io.Serializable;

/**
 * 关注/粉丝列表的一行: 关注关系另一头的用户 (MyAttentionListActivity, MyFansListActivity)
 */
public class AttentionModel implements Serializable {

    private UserModel allowUser;

    public UserModel getAllowUser() {
        return allowUser;
    }
}
